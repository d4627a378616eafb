package com.elritra.babytrack.ui.settings

import androidx.appcompat.app.AppCompatActivity

// SKELETON
class GeneralSettingsActivity : AppCompatActivity()
