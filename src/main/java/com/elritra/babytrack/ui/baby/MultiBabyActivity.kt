package com.elritra.babytrack.ui.baby

import androidx.appcompat.app.AppCompatActivity

// SKELETON
class MultiBabyActivity : AppCompatActivity()
