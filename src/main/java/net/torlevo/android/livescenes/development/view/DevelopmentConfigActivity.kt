/*
 * Shows the development configuration screen by running DevelopmentConfigLayout inside a frame
 * that becomes the activity's content view.
 */
package net.torlevo.android.livescenes.development.view

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import net.torlevo.android.livescenes.development.library.vsl.setViewGroupScope
import net.torlevo.android.livescenes.development.view.layout.DevelopmentConfigLayout

class DevelopmentConfigActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation, and rebuilds the view tree.
        setViewGroupScope {
            DevelopmentConfigLayout()
        }
    }
}
