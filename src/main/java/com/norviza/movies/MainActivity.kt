/*
 * Single activity that initializes networking, then sets the Compose root.
 */
package com.norviza.movies

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so initialization precedes composing AppRoot.
        Network.init(this)               // <- inicializa Network con ctx
        setContent { AppRoot() }
    }
}
