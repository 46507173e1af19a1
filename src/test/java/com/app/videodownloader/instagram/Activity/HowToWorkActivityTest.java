/*
 * Checks the how-to screen's pager: four pages laid out horizontally with a snap helper, so a
 * fling stops on one page, and a first page that fills the list's width with its image above its
 * text.
 */
package com.app.videodownloader.instagram.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videodownloader.instagram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HowToWorkActivityTest {

    @Test
    public void fourHorizontalPagesEachImageAboveItsTextSnapOnePageAtATime() {
        HowToWorkActivity activity = Robolectric.buildActivity(HowToWorkActivity.class).setup().get();
        // Idling lets the RecyclerView lay out, so the view holders and sizes read below are real.
        ShadowLooper.idleMainLooper();
        RecyclerView pages = activity.findViewById(R.id.recycleView);
        assertEquals(4, pages.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) pages.getLayoutManager()).getOrientation());
        // PagerSnapHelper installs itself as the fling listener, so this type check shows it is
        // attached.
        assertTrue(pages.getOnFlingListener() instanceof PagerSnapHelper);

        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        // Pages as wide as the list are what let a snap land on exactly one page.
        assertEquals(pages.getWidth(), page.getWidth());
        View image = page.findViewById(R.id.how_to_image);
        TextView text = page.findViewById(R.id.how_to_text);
        // The image ends at or above the top of the text.
        assertTrue(image.getBottom() <= text.getTop());
        assertTrue(text.getText().toString().startsWith("Turn on 'Auto Saver'"));
    }
}
