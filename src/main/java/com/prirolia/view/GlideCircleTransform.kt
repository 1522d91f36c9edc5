/*
 * Crops a bitmap to a centered square and paints it through a clamped bitmap shader as a filled
 * circle, giving Glide a round image. transform hands the work to circleCrop, which reuses a
 * same-sized ARGB_8888 bitmap from Glide's pool when one is available.
 */
package com.prirolia.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 *
 * 描述：图片加载工具类的转换
 *
 */
class GlideCircleTransform(context: Context) : BitmapTransformation(context) {

    /**
     * The result is sized by the source's shorter side, not by outWidth or outHeight.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int) = circleCrop(pool, toTransform)

    private fun circleCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
        if (source == null) return null
        val size = Math.min(source.width, source.height)
        // For a 300x200 source, size is 200, x is 50 and y is 0, so the middle 200x200 square is
        // kept.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2
        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // A pooled bitmap is reused to avoid an allocation; a new one is created only when the
        // pool returns null.
        var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // Center and radius are both half the side, so the circle touches all four edges of the
        // square.
        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)
        return result
    }

    /**
     * The class name is the id, so every instance shares one cache key.
     */
    override fun getId() = this.javaClass.name
}
