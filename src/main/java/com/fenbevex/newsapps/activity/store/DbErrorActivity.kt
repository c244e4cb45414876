package com.fenbevex.newsapps.activity.store

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.fenbevex.newsapps.R

// Shown instead of the app when its stored data can't be read.
class DbErrorActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(R.string.db_error_message)
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
        })
    }
}
