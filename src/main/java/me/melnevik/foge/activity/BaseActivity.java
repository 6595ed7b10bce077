/*
 * Gives every screen the same setup: once the layout is set, the @Bind fields are filled and then
 * setListener runs. Subclasses can rely on their bound views existing inside setListener and after
 * setContentView returns.
 */
package me.melnevik.foge.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * Base of the app's screens: binds the @Bind fields once the layout is set, then setListener.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow super.setContentView, because the views it looks up only exist
        // after inflation.
        ViewBinder.bind(this);
        setListener();
    }

    /**
     * Does nothing by default. Subclasses override it to attach listeners; it runs once per
     * setContentView.
     */
    protected void setListener() {
    }

    /**
     * True while PlayService runs; otherwise goes back to the start screen and finishes.
     */
    protected boolean checkServiceAlive() {
        if (AppCache.getPlayService() == null) {
            startActivity(new Intent(this, SplashActivityMark.class));
            finish();
            return false;
        }
        return true;
    }
}
