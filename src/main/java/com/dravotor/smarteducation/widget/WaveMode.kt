package com.dravotor.smarteducation.widget

/** Which way the bars of a VoiceWaveView run. */
enum class WaveMode {
    LEFT_RIGHT, RIGHT_LEFT
}
