package com.prirolia.utils

import com.prirolia.other.R

/**
 * The icon of a scene from its imageno, in the order of the create screen's twelve icons (sport,
 * go home, leave home, girl, movie, sleep, dinner, communicate, clean, party, read, music). An
 * unknown number shows the first icon.
 */
class SceneIconUtil {
    private val icons = intArrayOf(R.drawable.ic_model_sport, R.drawable.ic_model_gohome, R.drawable.ic_model_leavehome,
            R.drawable.ic_model_girl_model, R.drawable.ic_model_movie, R.drawable.ic_model_sleep, R.drawable.ic_model_dinner,
            R.drawable.ic_model_communicate, R.drawable.ic_model_clean, R.drawable.ic_model_party, R.drawable.ic_model_read,
            R.drawable.ic_model_music)
    private val iconsSelected = intArrayOf(R.drawable.ic_model_sport_selected, R.drawable.ic_model_gohome_selected,
            R.drawable.ic_model_leavehome_selected, R.drawable.ic_model_girl_selected, R.drawable.ic_model_movie_selected,
            R.drawable.ic_model_sleep_selected, R.drawable.ic_model_dinner_selected, R.drawable.ic_model_communicate_selected,
            R.drawable.ic_model_clean_selected, R.drawable.ic_model_party_selected, R.drawable.ic_model_read_selected,
            R.drawable.ic_model_music_selected)

    /** The plain icon (scene list header). */
    fun iconDefault(imageno: Int): Int = icons.getOrElse(imageno) { icons[0] }

    /** The coloured icon of the scene lists. */
    fun iconSelected(imageno: Int): Int = iconsSelected.getOrElse(imageno) { iconsSelected[0] }

    /** The card background of a favourite scene. */
    fun loveSceneBackground(imageno: Int): Int = iconsSelected.getOrElse(imageno) { iconsSelected[0] }
}
