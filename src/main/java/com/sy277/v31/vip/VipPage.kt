/*
 * Builds the monthly savings card screen, which shows the user's card status, up to three purchase
 * plans, a buy or renew button and a daily coupon claim button. State comes from a VipVM as state
 * holders taken once with remember and read through .value, so a change from the view model
 * recomposes the screen. Choosing a plan stores its index in the view model and pushes its level,
 * price and days into PlusDialogHelper; vm.buyVip then acts on the selection. Two dialogs are
 * layered over the page: a guide driven by local state and a coupon dialog driven by the view
 * model. A LaunchedEffect keyed on AppModel.vipPayFresh reloads data through vm.initData on first
 * composition and on every change of that value.
 */
package com.sy277.v31.vip

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.ext.toast
import com.sy277.jp.white
import com.sy277.jp.white20
import com.sy277.jp.black50
import com.sy277.jp.c2
import com.sy277.jp.c6
import com.sy277.jp.c6e4a19
import com.sy277.jp.c9
import com.sy277.jp.c80
import com.sy277.jp.c85
import com.sy277.jp.ecc76f
import com.sy277.jp.ea5d49
import com.sy277.jp.e8d2b1
import com.sy277.jp.ab7223
import com.sy277.jp.rCS
import com.sy277.jp.rCS2
import com.sy277.jp.rCS5
import com.sy277.jp.rCS10
import com.sy277.jp.vipColorList
import com.sy277.jp.vipColorList2
import com.sy277.v31.BarIcon
import com.sy277.v31.NetUserIcon
import com.sy277.v31.click
import com.sy277.v31.T

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VipPage(vm: VipVM = viewModel()) {
    // remember keeps the same holder object across recompositions; the values themselves are read
    // later through .value, so updates still show.
    val vipIndex = remember { vm.vipIndex }
    val couponDialog = remember { vm.couponDialog }

    val types = remember { vm.types }
    val isVip = remember { vm.isVip }
    //是否领取券
    val isGetReward = remember { vm.isGetReward }
    //省钱月卡信息
    val mVipInfo = remember { vm.mVipInfo }
    //用户信息
    val tmpUserInfo = UserInfoModel.instance.userInfo
    //特权页面刷新
    val vipPayFresh = remember { AppModel.vipPayFresh }
    // Local flag for the guide dialog; it is not kept in the view model, so it resets when the
    // page leaves composition.
    val vipGuide = remember { mutableStateOf(false) }

    val mContext = LocalContext.current

    BarIcon(false)

    Box(modifier = Modifier
        .fillMaxSize()
        .background(white)) {

        // The 260dp gradient header sits behind everything; the top bar and the scrolling column
        // below are drawn over it.
        Box(modifier = Modifier.fillMaxWidth().height(260.dp).background(Brush.linearGradient(vipColorList)))

        // The bar starts 24dp from the top and is 48dp high, so it ends at 72dp, the same top
        // padding the scrolling column uses to start just below it.
        Box(modifier = Modifier.fillMaxWidth().padding(top = 24.dp).height(48.dp)) {
            Image(painter = painterResource(id = R.mipmap.r_back2), contentDescription = null,
                modifier = Modifier.padding(start = 6.dp).size(48.dp).click {
                    // The back icon finishes the host only when the context is an Activity;
                    // otherwise the tap does nothing.
                    if (mContext is Activity) {
                        mContext.finish()
                    }
                }.padding(10.dp))
            T("省钱月卡", white, 18, true, Modifier.align(Alignment.Center))
        }

        Column(modifier = Modifier.fillMaxSize().padding(top = 72.dp).verticalScroll(rememberScrollState())) {
            //使用规则
            Row(modifier = Modifier.padding(15.dp).fillMaxWidth().height(30.dp).background(white20, rCS5)
                .click {
                    toVipRule()
                }, verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.mipmap.vip_noise), contentDescription = null,
                    modifier = Modifier.padding(start = 10.dp, end = 10.dp).size(16.dp))
                T("省钱月卡使用规则", white, 13)
            }
            /// 用户信息
            ConstraintLayout(modifier = Modifier.fillMaxWidth().height(160.dp)) {
                val (mPhoto, tvUserName, tvTime) = createRefs()
                // The card background image switches between two drawables by VIP status, and the
                // user icon, name and expiry are placed over it with constraints.
                Image(painter = painterResource(id = if (isVip.value) R.mipmap.vip_month1 else R.mipmap.vip_month2), contentDescription = null,
                    modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                NetUserIcon(Modifier.constrainAs(mPhoto) {
                    start.linkTo(parent.start, margin = 20.dp)
                    top.linkTo(parent.top, margin = 30.dp)
                }, tmpUserInfo?.user_icon ?: "", 40)
                // The name falls back from nickname to username to an empty string when the user
                // info or both fields are null.
                T(tmpUserInfo?.user_nickname ?: tmpUserInfo?.username ?: "", c2, 22, true, Modifier.constrainAs(tvUserName) {
                    start.linkTo(mPhoto.end, margin = 8.dp)
                    top.linkTo(mPhoto.top)
                })
                // For a VIP whose card info is still null, the line reads "有效期: 未开通" rather than a
                // date.
                T(if (isVip.value) "有效期: ${mVipInfo.value?.toTimeStr() ?: "未开通"}" else "您还未开通月卡", ab7223, 13, false, Modifier.constrainAs(tvTime) {
                    start.linkTo(mPhoto.end, margin = 8.dp)
                    bottom.linkTo(mPhoto.bottom)
                })
            }
            Row(modifier = Modifier.background(white).padding(horizontal = 15.dp, vertical = 5.dp).fillMaxWidth().height(25.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.padding(end = 5.dp).width(3.dp).height(16.dp).background(c2, rCS2))
                T("请选择购买月卡套餐", c2, 18, true)
                // The weighted empty Box takes all free width, pushing the record link to the
                // right end of the row.
                Box(modifier = Modifier.weight(1f))
                Box(modifier = Modifier.fillMaxHeight().click {
                    toVipRecord()
                }.padding(horizontal = 2.dp).wrapContentWidth(),
                    contentAlignment = Alignment.Center) {
                    T("开通记录", c2, 13)
                }
            }

            Row(modifier = Modifier.background(white).fillMaxHeight().padding(horizontal = 15.dp, vertical = 10.dp).height(130.dp)) {
                // The plan cards are tied to fixed indexes 0, 1 and 2: an empty list shows no
                // card, and any entry past the third is never shown.
                if (types.isNotEmpty()) {
                    val type = types[0]
                    // Null fields fall back to fixed values per slot; for the first slot, a type
                    // with null total and expiry shows 7 days at 26 with 42 as the struck-through
                    // price.
                    VipItem(type.expiry_time ?: 7, type.total ?: 26, type.preferential_amount ?: 42, vipIndex.value == 0) {
                        vipIndex.value = 0
                        // Selection writes level, price and days into PlusDialogHelper in that
                        // order; the same fallbacks are used here as in the card, so the displayed
                        // and stored values match.
                        PlusDialogHelper.setType(type.vip_level ?: 2)
                        PlusDialogHelper.setRmb(type.total ?: 26)
                        PlusDialogHelper.setDay(type.expiry_time ?: 7)
                    }
                    // A 12dp spacer follows only the first two cards, so no gap trails the last
                    // one.
                    Box(modifier = Modifier.size(12.dp))
                }
                if (types.size > 1) {
                    val type = types[1]
                    VipItem(type.expiry_time ?: 30, type.total ?: 108, type.preferential_amount ?: 180, vipIndex.value == 1) {
                        vipIndex.value = 1
                        PlusDialogHelper.setType(type.vip_level ?: 3)
                        PlusDialogHelper.setRmb(type.total ?: 108)
                        PlusDialogHelper.setDay(type.expiry_time ?: 30)
                    }
                    Box(modifier = Modifier.size(12.dp))
                }
                if (types.size > 2) {
                    val type = types[2]
                    VipItem(type.expiry_time ?: 90, type.total ?: 320, type.preferential_amount ?: 540, vipIndex.value == 2) {
                        vipIndex.value = 2
                        PlusDialogHelper.setType(type.vip_level ?: 4)
                        PlusDialogHelper.setRmb(type.total ?: 320)
                        PlusDialogHelper.setDay(type.expiry_time ?: 90)
                    }
                }
            }
            Box(modifier = Modifier.background(white).padding(horizontal = 12.dp, vertical = 10.dp).height(50.dp)) {
                // The button does the same thing for new and existing VIPs; only its label changes
                // between buy and renew.
                Card(onClick = {
                    vm.buyVip(mContext)
                }, modifier = Modifier.fillMaxSize(), backgroundColor = ecc76f, elevation = 3.dp,
                    shape = rCS) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        T(if (isVip.value) "立即续费" else "立即购买", c2, 16, true)
                    }
                }
            }

            Row(modifier = Modifier.background(white).padding(horizontal = 15.dp, vertical = 15.dp).fillMaxWidth().height(25.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.padding(end = 5.dp).width(3.dp).height(16.dp).background(c2, rCS2))
                T("省钱月卡特权", c2, 18, true)
                Box(modifier = Modifier.weight(1f))
                Box(modifier = Modifier.fillMaxHeight().click {
                    toVipCoupon()
                }.padding(horizontal = 2.dp).wrapContentWidth(),
                    contentAlignment = Alignment.Center) {
                    T("领取记录", c2, 13)
                }
            }
            Row(modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth().height(60.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.mipmap.vip_game), contentDescription = null, modifier = Modifier.padding(end = 11.dp).size(45.dp))
                Column(modifier = Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.Center) {
                    T("每天领取0.1折游戏专属券(满6减6)", c6, 13, true)
                    Box(modifier = Modifier.size(4.dp))
                    T("6元月卡券抵扣600元,月卡立返券100倍进行抵扣", c9, 11)
                }
                Image(painter = painterResource(id = R.mipmap.ic_question_black), contentDescription = null,
                    modifier = Modifier.size(42.dp).click {
                        vipGuide.value = true
                    }.padding(10.dp))
            }

            // Fixed 15dp gap between the two privilege rows.
            Box(modifier = Modifier.size(15.dp))

            Row(modifier = Modifier.padding(horizontal = 15.dp).fillMaxWidth().height(45.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(id = R.mipmap.vip_coupon1), contentDescription = null, modifier = Modifier.padding(end = 11.dp).size(45.dp))
                Column {
                    Row {
                        T("仅支持APP内0.1折游戏", c6, 13, true)
                        // Tapping the orange hint opens Zk01GameListFragment inside
                        // FragmentHolderActivity using the current context.
                        T("( 点击查看并搜索 )", Color(0xFFFF9100), 12, true, Modifier.click {
                            FragmentHolderActivity.startFragmentInActivity(mContext, Zk01GameListFragment())
                        })
                    }
                    T("注: 0.1折专属券是否可用,请在游戏详情页中查看.", Color(0xFFFC2545), 11)
                }
            }

            Box(modifier = Modifier.background(white).padding(bottom = 30.dp).padding(horizontal = 12.dp, vertical = 20.dp).height(50.dp)) {
                // The claim button keeps its click handler in every state: a non-VIP gets a toast
                // and nothing else, and once today's reward is claimed the tap is ignored.
                Card(onClick = {
                    if (!isVip.value) {
                        "请购买月卡后领取福利".toast()
                        return@Card
                    }
                    if (!isGetReward.value) {
                        vm.getCoupon()
                    }
                }, modifier = Modifier.fillMaxSize(), backgroundColor = if (isGetReward.value) c80 else ecc76f, elevation = 3.dp,
                    shape = rCS) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        T(if (isGetReward.value) "今日已领取" else "领取福利", c2, 16, true)
                    }
                }
            }
        }
    }
    if (vipGuide.value) {
        // The guide closes by back press, tap outside, or the close icon, all by clearing the same
        // local flag.
        Dialog(onDismissRequest = {
            vipGuide.value = false
        }, properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true, securePolicy = SecureFlagPolicy.SecureOff, decorFitsSystemWindows = false
        )) {
            Box(modifier = Modifier.fillMaxSize().background(black50), contentAlignment = Alignment.Center) {
                Image(painter = painterResource(id = R.mipmap.vip_guide), contentDescription = null,
                    modifier = Modifier.padding(20.dp).fillMaxWidth(),
                    contentScale = ContentScale.Crop)
                // The close icon is aligned to the bottom of the full-screen overlay, 50dp above
                // the edge.
                Image(painter = painterResource(id = R.mipmap.vip_close), contentDescription = null,
                    modifier = Modifier.align(Alignment.BottomCenter).click {
                        vipGuide.value = false
                    }.padding(bottom = 50.dp).size(48.dp).padding(12.dp))
            }
        }
    }

    // The coupon dialog ignores back press and outside taps, so this dialog itself offers no way
    // to close.
    if (couponDialog.value) {
        Dialog(onDismissRequest = {
            couponDialog.value = false
        }, properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false, securePolicy = SecureFlagPolicy.SecureOff, decorFitsSystemWindows = false
        )) {
            ConstraintLayout(modifier = Modifier.fillMaxSize().background(black50)) {
                // The content receives the couponDialog holder itself rather than its value.
                vipPageCouponContent(couponDialog)
            }
        }
    }

    // Reload page data whenever a payment refresh is signalled
    LaunchedEffect(vipPayFresh.value) {
        // Changing vipPayFresh cancels any initData still running from the previous key and starts
        // a new one.
        vm.initData()
    }
}

/**
 * Draws one plan card; as a RowScope extension it can use weight(1f), so two or three cards split
 * the row width evenly.
 */
@Composable
fun RowScope.VipItem(day: Int, price: Int, raw: Int, isSelect: Boolean, cb: () -> Unit) {
    // The selected card gets a thicker border in a stronger colour, and clicks are turned off for
    // it, so tapping the current plan never runs cb again.
    Column(modifier = Modifier.fillMaxHeight().weight(1f).background(Brush.linearGradient(vipColorList2), rCS10)
        .border(if (isSelect) 1.5.dp else 1.dp, if (isSelect) ea5d49 else e8d2b1, rCS10)
        .clickable(!isSelect, onClick = { cb() }), verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally) {
        T("${day}天", c6e4a19, 18, true)
        // The price is built as two spans so the currency sign is 15sp and the number 27sp in the
        // same colour; a price of 108 renders as a small ¥ followed by a large 108.
        Text(text = buildAnnotatedString {
            withStyle(
                SpanStyle(
                    color = ea5d49,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append("¥")
            }

            withStyle(
                SpanStyle(
                    color = ea5d49,
                    fontSize = 27.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(price.toString())
            }
        }, modifier = Modifier, textAlign = TextAlign.Center)
        // The raw amount is shown struck through below the price as the reference amount.
        Text(text = "¥${raw}", modifier = Modifier, color = c85, fontSize = 12.sp, textDecoration = TextDecoration.LineThrough)
    }
}
