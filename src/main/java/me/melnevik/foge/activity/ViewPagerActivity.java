/*
 * Shows a full-screen, swipeable viewer of numbered images whose start page, page count, path
 * prefix and titles come from the launching Intent. Each page is a PhotoView that Glide fills from
 * the prefix plus the page number and ".jpg", with a looping placeholder animation stopped on
 * load, on error or when the page leaves the window. A page listener keeps the "index/total title"
 * header in step with the current page. The toolbar hides two seconds after opening; any touch
 * shows it again and lifting the finger re-arms the two-second hide through the shared handler and
 * runnable.
 */
package me.melnevik.foge.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import me.melnevik.foge.R;

public class ViewPagerActivity extends BaseActivity
{

	private ViewPager mPager;
	/**
	 * Page count from the "lenth" extra; it is both the adapter's page count and the header's
	 * total.
	 */
	public int lenth = 0;
	Handler m_handle;
	Runnable hideToolbar;
	public int m_position;
	public int init_position = 0;
	Toolbar m_Toolbar;
	TextView texttitle;

	RelativeLayout rel;

	/**
	 * Page i loads pathimg + i + ".jpg", so a prefix ending in "pic" gives "pic3.jpg" for page 3.
	 */
	public String pathimg = "";
	ArrayList arraytitle;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_pager);

		texttitle = findViewById(R.id.toolbar_title_pic);
		texttitle.setText("");

		m_Toolbar = findViewById(R.id.toolbar);

		m_Toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				finish();
			}
		});

		// Posted with a delay to hide the toolbar; dispatchTouchEvent removes it and posts it
		// again.
		hideToolbar = new Runnable()
		{
			@Override
			public void run ()
			{
				m_Toolbar.setVisibility(View.GONE);
			}
		};


		setTitle("");
		m_handle = new Handler();
		m_handle.postDelayed(hideToolbar, 2000);


		// The extras are cast to Integer and unboxed, so both must be present as integers.
		init_position = (Integer) getIntent().getSerializableExtra("music_list_type");
		lenth = (Integer) getIntent().getSerializableExtra("lenth");
		arraytitle = getIntent().getExtras().getStringArrayList("LIST_KEYk");

		// The header is 1-based: init_position 0 with lenth 12 shows "1/12".
		texttitle.setText(init_position + 1 + "/" + lenth);

		// If the titles list is absent or too short for the index, the exception is swallowed and
		// the plain counter set just above stays.
		try
		{
			String title = init_position + 1 + "/" + lenth + " ";
			title += arraytitle.get(init_position);
			texttitle.setText(title);
		}
		catch (Exception ex)
		{

		}


		pathimg = (String) getIntent().getSerializableExtra("pathimg");
		mPager = findViewById(R.id.pager);

		float density = getResources().getDisplayMetrics().density;

		// Converts a 15 dp gap between pages to pixels, for example 30 px at density 2.0.
		mPager.setPageMargin((int) (15 * density));

		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			public void onPageScrollStateChanged (int arg0) { }

			@Override
			public void onPageScrolled (int arg0, float arg1, int arg2) { }

			// Uses the same header format as onCreate, and also falls back to the bare counter
			// when no title exists.
			public void onPageSelected (int position)
			{
				m_position = position;
				texttitle.setText(m_position + 1 + "/" + lenth);
				try
				{
					String title = m_position + 1 + "/" + lenth + " ";
					title += arraytitle.get(m_position);
					texttitle.setText(title);
				}
				catch (Exception ex)
				{

				}

			}
		});


		mPager.setAdapter(new PagerAdapter()
		{

			@Override
			public int getCount ()
			{

				return lenth;
			}

			@Override
			public Object instantiateItem (ViewGroup container, final int position)
			{

				PhotoView view = new PhotoView(ViewPagerActivity.this);
				view.enable();
				view.setBackgroundColor(Color.rgb(0, 0, 0));
				view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				// Cycles the placeholder's image level from 0 to 10000 every 800ms until Glide
				// reports success or failure, or the page leaves the window.
				ObjectAnimator anim = ObjectAnimator.ofInt(view, "ImageLevel", 0, 10000);
				anim.setDuration(800);
				anim.setRepeatCount(ValueAnimator.INFINITE);
				anim.start();
				// The animator repeats forever, so it is cancelled when the page is detached to
				// stop it running for a discarded page.
				view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
				{
					public void onViewAttachedToWindow (View v) { }

					public void onViewDetachedFromWindow (View v) { anim.cancel(); }
				});

				String path = pathimg + position + ".jpg";

				Glide.with(ViewPagerActivity.this).load(path)
						.dontAnimate().placeholder(R.drawable.fg_loading).listener(new RequestListener<String, GlideDrawable>()
				{
					@Override
					public boolean onException (Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
					{
						anim.cancel();

						// Returning false lets Glide still put the error or placeholder drawable
						// into the view.
						return false;
					}

					@Override
					public boolean onResourceReady (GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
					{
						anim.cancel();

						return false;
					}
				}).into(view);
				// The PhotoView itself is the page key, which is why isViewFromObject compares by
				// identity and destroyItem removes the object as a view.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem (ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject (View view, Object object)
			{
				return view == object;
			}
		});


		// The header for the opening page was set earlier in onCreate, so it does not depend on a
		// page-change callback firing here.
		mPager.setCurrentItem(init_position);

	}

	@Override
	public boolean dispatchTouchEvent (MotionEvent ev)
	{
		// The event is dispatched first, then any touch cancels the pending hide and shows the
		// toolbar, which stays visible while a finger is down.
		boolean res = super.dispatchTouchEvent(ev);
		m_handle.removeCallbacks(hideToolbar);
		m_Toolbar.setVisibility(View.VISIBLE);

		switch (ev.getAction())
		{

			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:
				// Only a lift re-arms the hide, so the toolbar disappears two seconds after the
				// last touch ends.
				m_handle.postDelayed(hideToolbar, 2000);
				break;

		}
		return res;
	}
}
