/*
 * Opens the baby profile screen through ARouter with type 0 when called back.
 */
package hhm.android.main

import com.alibaba.android.arouter.launcher.ARouter

import hhm.android.library.utils.BackListener

class OneFragmentInnerInitChildrenBackListener : BackListener {
    override fun callBack() {
        ARouter.getInstance().build("/my/BabyProfileActivity").withInt("type", 0).navigation()
    }

}
