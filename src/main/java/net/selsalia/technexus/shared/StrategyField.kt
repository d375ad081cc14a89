/*
 * Four fixed values; the negative left and top place the image before the field's origin.
 */
package net.selsalia.technexus.shared

/** 研究板底图在场地坐标里的位置和大小。 */
object StrategyField {
    val imageLeft = -1.1364387341087367
    val imageTop = -0.5436241648106904
    val imageWidth = 18.77360995401677
    val imageHeight = 9.14277004454343
}
