package com.elritra.babytrack.ui.milestone

import androidx.appcompat.app.AppCompatActivity

// SKELETON
class MilestoneLibraryActivity : AppCompatActivity()
