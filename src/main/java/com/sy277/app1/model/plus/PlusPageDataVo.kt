package com.sy277.app1.model.plus

/** The Plus page's data, as its screen holds it. */
class PlusPageDataVo
