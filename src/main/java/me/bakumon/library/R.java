package me.bakumon.library;

public final class R {
    private R() { }

    public static final class anim {
        public static final int bulletin_item_enter = 0x7f010026;
        public static final int bulletin_item_leave = 0x7f010027;

        private anim() { }
    }

    public static final class attr {
        public static final int bulletinEnterAnim = 0x7f0400a6;
        public static final int bulletinInterval = 0x7f0400a7;
        public static final int bulletinLeaveAnim = 0x7f0400a8;

        private attr() { }
    }

    public static final class drawable {
        public static final int icon_notice = 0x7f08015a;
        public static final int simple_item_shape_bg = 0x7f08028c;

        private drawable() { }
    }

    public static final class id {
        public static final int iv_image = 0x7f09038c;
        public static final int tv_content = 0x7f09080a;

        private id() { }
    }

    public static final class layout {
        public static final int simple_item = 0x7f0c02b3;

        private layout() { }
    }

    public static final class string {
        public static final int app_name = 0x7f120041;

        private string() { }
    }

    public static final class styleable {
        public static final int[] BulletinView = { 0x7f0400a6, 0x7f0400a7, 0x7f0400a8 };
        public static final int BulletinView_bulletinEnterAnim = 0;
        public static final int BulletinView_bulletinInterval = 1;
        public static final int BulletinView_bulletinLeaveAnim = 2;

        private styleable() { }
    }
}
