package hhm.android.library.update.extension

/**
 * 如果真的，则执行
 * @param block Function0<Unit> 一个无需参数的方法
 */
fun Boolean?.yes(block:()->Unit):Boolean?{
    // A null receiver counts as not true. Returning the receiver lets calls chain, as in
    // flag.yes{}.no{}.
    if(this==true){
        block()
    }
    return this
}
/**
 * 如果非真，则执行
 * @param block Function0<Unit> 一个无需参数的方法
 */
fun Boolean?.no(block:()->Unit):Boolean?{
    if(this!=true){
        block()
    }
    return this
}
