/*
 * Shared palette and shapes for the Compose screens. Color(Long) reads ARGB, so 0x33FFFFFF is
 * white at alpha 0x33 of 0xFF, about 20% opacity.
 */
package com.sy277.jp

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

val white = Color.White
val white20 = Color(0x33FFFFFF)
val black = Color.Black
val black50 = Color(0x80000000)
val c2 = Color(0xFF222222)
val c6 = Color(0xFF666666)
val c9 = Color(0xFF999999)
val c80 = Color(0xFF808080)
val c85 = Color(0xFF858585)
val c6e4a19 = Color(0xFF6E4A19)
val ecc76f = Color(0xFFECC76F)
val ea5d49 = Color(0xFFEA5D49)
val e8d2b1 = Color(0xFFE8D2B1)
val ab7223 = Color(0xFFAB7223)
val CFF1414 = Color(0xFFFF1414)

/** Gold gradients: the month card page's header, and its cards. */
val vipColorList = listOf(Color(0xFFC8913F), Color(0xFF8E5F22))
val vipColorList2 = listOf(Color(0xFFFFF8EC), Color(0xFFFBE6C2))

/**
 * The Int overload takes a percentage, so 50 rounds each corner by half the short side, giving
 * pill-shaped ends.
 */
val rCS = RoundedCornerShape(50)
val rCS2 = RoundedCornerShape(2.dp)
val rCS5 = RoundedCornerShape(5.dp)
val rCS10 = RoundedCornerShape(10.dp)
