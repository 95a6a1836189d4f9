/*
 * Shows the membership purchase section: a row of plan selectors, then a fixed-height panel with a
 * plan background image and two purchase cards. Everything is driven by the shared `select` state
 * holding the chosen plan value (7, 30, 90 or 360). Tapping a selector writes `select`, and a
 * `LaunchedEffect` keyed on it fills the local price, coupon and coin counts that the cards
 * display. Both buy buttons pass the view model and `select` to separate click handlers. A
 * question icon raises a full-screen guide dialog through the local `vipGuide` flag.
 */
package com.sy277.jp.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.jp.CFF1414
import com.sy277.jp.rCS10
import com.sy277.jp.black
import com.sy277.jp.black50
import com.sy277.jp.white
import com.sy277.jp.vm.PlusJPVM
import com.sy277.v31.click

/**
 * The caller owns `select` and `plusData`; `plusData` is accepted but never read in this body.
 * `jpvm` defaults to the `viewModel()` instance in the current owner scope, so the buy buttons
 * share that instance.
 */
@Composable
fun LazyItemScope.PlusChoose(
    select: MutableIntState,
    plusData: MutableState<PlusPageDataVo>,
    jpvm: PlusJPVM = viewModel(),
) {
    // Controls the guide dialog at the end of this function; only the question icon sets it true,
    // and dismissal or the close image sets it false.
    val vipGuide = remember {
        mutableStateOf(false)
    }
    // All three counts start at 0 and get real values only once the `LaunchedEffect` below runs,
    // so the first frame shows "¥0" and zero gifts.
    val price = remember {
        mutableIntStateOf(0)
    }
    val coupon = remember {
        mutableIntStateOf(0)
    }
    val coin = remember {
        mutableIntStateOf(0)
    }
    // Each selector's lambda writes its own value into `select`, and `selected` compares against
    // it, so exactly one tile is highlighted when `select` holds a listed value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = white)
            .padding(horizontal = 18.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With `NOT_ZDY_APP` false, only the 7 and 30 options are built; each hidden option's 5dp
        // spacer sits inside its `if`, so no stray gap is left.
        if (AppBuildConfig.NOT_ZDY_APP) {
            PlusSelector(
                360,
                600,
                tag = "最优惠",
                selected = select.intValue == 360
            ) {
                // Writing `select` recomposes this function and restarts the `LaunchedEffect`,
                // which refreshes price, coupon and coin.
                select.intValue = 360
            }
            Spacer(modifier = Modifier.size(5.dp))
        }
        PlusSelector(
            7,
            15,
            tag = "",
            selected = select.intValue == 7
        ) {
            select.intValue = 7
        }
        Spacer(modifier = Modifier.size(5.dp))
        PlusSelector(
            30,
            50,
            tag = "活动价",
            selected = select.intValue == 30
        ) {
            select.intValue = 30
        }
        if (AppBuildConfig.NOT_ZDY_APP) {
            Spacer(modifier = Modifier.size(5.dp))
            PlusSelector(
                90,
                150,
                tag = "推荐",
                selected = select.intValue == 90
            ) {
                select.intValue = 90
            }
        }
    }
    // Layout of the fixed 200dp panel: card one is padded 10dp, then 10dp on all sides, so its
    // 80dp body spans 20dp to 100dp. Card two starts at 100dp + 10dp = 110dp and ends at 190dp,
    // and its bottom 10dp padding fills the panel exactly.
    Box(
        modifier = Modifier
            .background(color = white)
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 0.dp)
            .padding(top = 10.dp, bottom = 15.dp)
            .height(200.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Plus 背景图和两个套餐卡片
        Image(
            painter = painterResource(
                when (select.intValue) {
                    // Only 7, 30 and 90 have their own backgrounds; 360, the initial 0 and any
                    // other value fall through to `bg360`.
                    7 -> {
                        R.drawable.bg7
                    }

                    30 -> {
                        R.drawable.bg30
                    }

                    90 -> {
                        R.drawable.bg90
                    }

                    else -> {
                        R.drawable.bg360
                    }
                }
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Purchase card one shows the coin gift; `rCS10` rounds the white body behind the icon,
        // text and button.
        ConstraintLayout(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .height(80.dp)
                .background(color = white, shape = rCS10)
        ) {
            // One reference each for the icon, the info column and the buy button; the tag label
            // below is left unconstrained.
            val (ivCoin, tvCoinInfo, tvCoinBuy) = createRefs()
            // Has no `constrainAs`, so the tag sits at the card's top-left corner. The 0dp fourth
            // radius gives it a square bottom-start corner.
            Text(
                text = "购买套餐一",
                modifier = Modifier
                    .background(
                        color = CFF1414, shape = RoundedCornerShape(
                            10.dp, 10.dp, 10.dp, 0.dp
                        )
                    )
                    .padding(horizontal = 5.dp, vertical = 2.5f.dp),
                color = white,
                fontSize = 10.sp
            )
            // Top and bottom are both linked with 10dp margins, so the 47dp icon centres
            // vertically in the 80dp card.
            Image(
                painter = painterResource(R.mipmap.pluscoin),
                contentDescription = null,
                modifier = Modifier
                    .size(47.dp)
                    .constrainAs(ivCoin) {
                        start.linkTo(parent.start, 10.dp)
                        top.linkTo(parent.top, 10.dp)
                        bottom.linkTo(parent.bottom, 10.dp)
                    }
            )
            Column(
                modifier = Modifier
                    .constrainAs(tvCoinInfo) {
                        start.linkTo(ivCoin.end, 10.dp)
                        top.linkTo(parent.top, 10.dp)
                        bottom.linkTo(parent.bottom, 10.dp)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reads `coin`, so it updates when the effect changes the plan; for 360 this shows
                // 678.
                Text(text = "·赠送 ${coin.intValue} 福利币", color = black, fontSize = 11.sp)
                Text(text = "·每天再领 5 福利币", color = black, fontSize = 11.sp)
            }
            // Builds "¥", then the price in bold 18sp, then the suffix text. The background and
            // `click` come before the padding, so the coloured, tappable area includes the 9dp/7dp
            // padding.
            Text(
                buildAnnotatedString {
                    append("¥")
                    withStyle(
                        style = SpanStyle(
                            color = white,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(price.intValue.toString())
                    }
                    append("开通")
                },
                modifier = Modifier
                    .background(color = Color(0xFFFC7B5A), shape = rCS10)
                    .click { coinBuyClick(jpvm, select) }
                    .padding(horizontal = 9.dp, vertical = 7.dp)
                    .constrainAs(tvCoinBuy) {
                        // Linked to the icon's top and bottom rather than the parent's, so the
                        // button stays centred on the icon.
                        end.linkTo(parent.end, 10.dp)
                        top.linkTo(ivCoin.top)
                        bottom.linkTo(ivCoin.bottom)
                    },
                color = white,
                fontSize = 11.sp
            )
        }
        // Card two mirrors card one for the coupon gift; only its 100dp top offset differs,
        // placing it below card one.
        ConstraintLayout(
            modifier = Modifier
                .padding(top = 100.dp)
                .fillMaxWidth()
                .padding(10.dp)
                .height(80.dp)
                .background(color = white, shape = rCS10)
        ) {
            val (ivCoupon, tvCouponInfo, tvCouponBuy) = createRefs()
            Text(
                text = "购买套餐二",
                modifier = Modifier
                    .background(
                        color = CFF1414, shape = RoundedCornerShape(
                            10.dp, 10.dp, 10.dp, 0.dp
                        )
                    )
                    .padding(horizontal = 5.dp, vertical = 2.5f.dp),
                color = white,
                fontSize = 10.sp
            )
            Image(
                painter = painterResource(R.mipmap.pluscoupon),
                contentDescription = null,
                modifier = Modifier
                    .size(47.dp)
                    .constrainAs(ivCoupon) {
                        start.linkTo(parent.start, 10.dp)
                        top.linkTo(parent.top, 10.dp)
                        bottom.linkTo(parent.bottom, 10.dp)
                    }
            )
            Column(
                modifier = Modifier
                    .constrainAs(tvCouponInfo) {
                        start.linkTo(ivCoupon.end, 10.dp)
                        top.linkTo(parent.top, 10.dp)
                        bottom.linkTo(parent.bottom, 10.dp)
                    }
                    .wrapContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The explicit newline keeps the coupon description on two lines, and the leading
                // spaces indent the second line under the bullet text.
                Text(
                    text = "·赠送 ${coupon.intValue} 张0.1折游戏\n" +
                            "  专属券(满5减5) ", color = black, fontSize = 11.sp
                )
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "·每天再领 1 张专属券", color = black, fontSize = 11.sp)
                    // The only way to open the guide dialog; `click` comes before the padding, so
                    // the tap target covers the 16dp image plus 5dp on each side.
                    Image(
                        painter = painterResource(R.mipmap.ic_question_main),
                        contentDescription = null,
                        modifier = Modifier
                            .click { vipGuide.value = true }
                            .padding(horizontal = 5.dp, vertical = 0.dp)
                            .size(16.dp)
                    )
                }
            }
            // Shows the same `price` value as card one, so both cards always display one price for
            // the selected plan.
            Text(
                buildAnnotatedString {
                    append("¥")
                    withStyle(
                        style = SpanStyle(
                            color = white,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(price.intValue.toString())
                    }
                    append("开通")
                },
                modifier = Modifier
                    .background(color = Color(0xFFFC7B5A), shape = rCS10)
                    .click { couponBuyClick(jpvm, select) }
                    .padding(horizontal = 9.dp, vertical = 7.dp)
                    .constrainAs(tvCouponBuy) {
                        end.linkTo(parent.end, 10.dp)
                        top.linkTo(ivCoupon.top)
                        bottom.linkTo(ivCoupon.bottom)
                    },
                color = white,
                fontSize = 11.sp
            )
        }
    }
    // 按所选天数更新赠送券数、价格和福利币数
    LaunchedEffect(select.intValue) {
        // Maps each plan to coupon, price and coin. For 90 the coin gift (165) exceeds the price
        // (150), and for 360 it is 678 against 600; for 7 and 30 the coin equals the price.
        when (select.intValue) {
            7 -> {
                coupon.intValue = 3
                price.intValue = 15
                coin.intValue = 15
            }

            30 -> {
                coupon.intValue = 15
                price.intValue = 50
                coin.intValue = 50
            }

            90 -> {
                coupon.intValue = 45
                price.intValue = 150
                coin.intValue = 165
            }

            360 -> {
                coupon.intValue = 180
                price.intValue = 600
                coin.intValue = 678
            }

            else -> {
                // Any value outside the four plans resets all three counts to 0, so the cards show
                // "¥0" and zero gifts.
                coupon.intValue = 0
                price.intValue = 0
                coin.intValue = 0
            }
        }
    }
    // The dialog exists only while `vipGuide` is true, so setting the flag false removes it on the
    // next recomposition.
    if (vipGuide.value) {
        // The two positional `true` values enable dismissal on back press and on outside tap, and
        // both routes call `onDismissRequest`. `usePlatformDefaultWidth = false` lets the content
        // fill the whole window.
        Dialog(
            onDismissRequest = {
                vipGuide.value = false
            },
            properties = DialogProperties(
                true, true,
                SecureFlagPolicy.SecureOff,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false
            )
        ) {
            // The full-size `black50` box dims the screen and centres the guide image, which is
            // cropped to the width left after 20dp padding.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = black50), contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.mipmap.vip_guide),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(20.dp)
                        .fillMaxWidth(), contentScale = ContentScale.Crop
                )
                // `click` is applied before the 50dp bottom padding and the 48dp size, so the tap
                // area includes that padding. The inner 12dp padding shrinks the visible icon to
                // 24dp.
                Image(
                    painter = painterResource(R.mipmap.vip_close),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .click { vipGuide.value = false }
                        .padding(bottom = 50.dp)
                        .size(48.dp)
                        .padding(12.dp)
                )
            }
        }
    }
}
