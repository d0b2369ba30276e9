package com.evdarix.onereader.data.product

/**
 * The order in which an issue's pages are read.
 */
enum class PageDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }
