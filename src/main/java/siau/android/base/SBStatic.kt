/*
 * Route path strings shared across modules, so screens are opened by a constant rather than a
 * repeated literal. Each value has two segments: a group first (main, account, my or machine) and
 * then a screen name.
 */
package siau.android.base

const val MAIN_ROUTER = "/main/MainActivity"
const val WEBVIEW_ROUTER = "/main/WebViewActivity"
const val LOGIN_ROUTER = "/account/LoginActivity"
const val FORGET_PASSWORD_ROUTE = "/account/ForgetPasswordActivity"
const val MESSAGE_ROUTER = "/my/MessageActivity"
const val SETTING_ROUTER = "/my/SettingActivity"
const val MY_ROUTE = "/my/MyProfileActivity"
const val BABY_ROUTE = "/my/BabyProfileActivity"
const val FRIEND_LIST_ROUTE = "/my/FriendListActivity"
const val BABY_LIST_ROUTE = "/my/MyBabyListActivity"
const val ADD_BABY = "/my/AddBabyActivity"
const val MACHINE_ROUTER = "/machine/SelectMachineListActivity"
const val HEIGHT_MACHINE_ROUTE = "/machine/HeightMachineActivity"
const val BLUETOOTH_MACHINE_ROUTE = "/machine/BluetoothMachineActivity"
const val WEIGHT_MACHINE_ROUTE = "/machine/WeightMachineActivity"
const val SELECT_IDENTITY = "/account/CreateLibraryOneActivity"
const val INVITE_ROUTE = "/my/InviteFriendActivity"
