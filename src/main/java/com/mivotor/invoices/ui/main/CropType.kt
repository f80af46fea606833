package com.mivotor.invoices.ui.main

/**
 * How a picked image is cropped: left as it is, a free frame, a square, or a circle.
 */
enum class CropType {
    Original,
    Free,
    Square,
    Circle
}
