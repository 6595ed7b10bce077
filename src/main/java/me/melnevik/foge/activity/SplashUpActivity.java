/*
 * Shows the activity_upsplash layout, with onCreate only setting the content view and onDestroy
 * only deferring to the base class.
 */
package me.melnevik.foge.activity;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ImageView;

import me.melnevik.foge.R;
import me.melnevik.foge.utils.binding.Bind;

public class SplashUpActivity extends BaseActivity
{

	private static final String SPLASH_FILE_NAME = "splashUp";

	@Bind(R.id.iv_splash)
	private ImageView ivSplash;
	private ServiceConnection mPlayServiceConnection;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upsplash);


	}
	@Override
	protected void onDestroy ()
	{
		super.onDestroy();



	}
}
