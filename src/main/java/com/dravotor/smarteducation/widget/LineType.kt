package com.dravotor.smarteducation.widget

/**
 * 表格类型
    *  线折图  柱状图
 */
enum class LineType {
    LINE_GRAPH,
    BAR_CHART
}
