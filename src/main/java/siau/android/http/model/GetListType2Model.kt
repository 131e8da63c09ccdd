/*
 * Holds one product entry with its device type code, id, name, model and image; Serializable
 * allows Java serialization of instances.
 */
package siau.android.http.model

import java.io.Serializable

data class GetListType2Model (
        // 设备类型，0分析仪，1健康鞋，2速尺, 3镭尺，4跳绳
        var deviceType: Int,
        // 产品id
        var productId: Int,
        // 产品名称
        var productName: String,
        // 型号
        var productModel: String,
        // 产品图片
        var productImg: String
): Serializable
