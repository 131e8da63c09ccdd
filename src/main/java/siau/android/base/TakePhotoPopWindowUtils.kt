/*
 * Shows a popup centred on the anchor view. After a runtime permission check, it launches either
 * the camera or the gallery picker through launchers the caller registered. For the camera, it
 * creates a photoTest directory, points the capture output at photo.jpeg inside it and stores that
 * path in mTempPhotoPath, so the takePhotoResult handler can find the image there. For the
 * gallery, the chosen image comes back in selectPicResult's result intent.
 */
package siau.android.base

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.Intent.ACTION_PICK
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.tbruyelle.rxpermissions3.RxPermissions
import hhm.android.library.getPictureOrTakePhoto.TakePhotoPopWindow
import hhm.android.library.utils.OnMultiClickListener
import java.io.File

class TakePhotoPopWindowUtils {
    companion object {
        private val picturePermissions = arrayOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE
        )
        private val cameraPermissions = arrayOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            CAMERA
        )
        /**
         * Shared by every call. Each capture reuses the same photo.jpeg, so this holds the path of
         * the most recent capture request.
         */
        var mTempPhotoPath = ""
        fun takePhoto(
            context: AppCompatActivity,
            anchorPoint: View,
            takePhotoResult: ActivityResultLauncher<Intent>,
            selectPicResult: ActivityResultLauncher<Intent>
        ) {
            val takePhotoPop = TakePhotoPopWindow(context, object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    // RxPermissions emits true only when every requested permission is granted;
                    // the launch happens inside this callback.
                    RxPermissions(context).request(*cameraPermissions).subscribe { aBoolean ->
                        if (aBoolean) {
                            val intent = Intent(ACTION_IMAGE_CAPTURE)
                            // From Android 11 the folder sits in app-specific external storage.
                            // Earlier versions use the shared external storage root.
                            val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                File(
                                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath + File.separator + "photoTest" + File.separator
                                )
                            } else {
                                File(Environment.getExternalStorageDirectory().toString() + File.separator + "photoTest" + File.separator)
                            }
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                            // The fixed name means a new capture overwrites the previous photo.
                            val out = File(file, "photo.jpeg")
                            // Set only when permission is granted, so a denial leaves the earlier
                            // path in place.
                            mTempPhotoPath = out.absolutePath
                            //下面这句指定调用相机拍照后的照片存储的路径
                            intent.putExtra(
                                MediaStore.EXTRA_OUTPUT,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    //如果在Android7.0以上,使用FileProvider获取Uri
                                    FileProvider.getUriForFile(
                                        context,
                                        "com.torvozo.SevenBubble.fileprovider",
                                        out
                                    )
                                } else {
                                    // Before Android 7.0 a plain file URI is passed. From 7.0 a
                                    // FileProvider content URI is used, and its authority must
                                    // match a provider declared in the manifest or getUriForFile
                                    // throws.
                                    Uri.fromFile(out)
                                }
                            )
                            takePhotoResult.launch(intent)
                        } else {
                            // On denial nothing is launched; the user only sees this toast.
                            Toast.makeText(context, "请先授予相机相关权限", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                }
            }, object : OnMultiClickListener() {
                override fun onMultiClick(v: View) {
                    // The gallery path asks only for storage permissions, not the camera.
                    RxPermissions(context).request(*picturePermissions)
                        .subscribe { aBoolean ->
                            if (aBoolean) {
                                val intent = Intent(ACTION_PICK, null)
                                intent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*"
                                )
                                selectPicResult.launch(intent)
                            } else {
                                Toast.makeText(context, "请先授予相册相关权限", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                }
            })
            // Gravity.CENTER with zero offsets centres the popup in the anchor's window; the
            // anchor only supplies that window.
            takePhotoPop.showAtLocation(anchorPoint, Gravity.CENTER, 0, 0)
        }
    }
}
