/*
 * Robolectric tests of the heart icon on post rows. In SubCategoryAdapter a tap stores the post, a
 * new bind shows ic_fav_hov and a second tap removes it. In BookmarkAdapter a tap stores the post
 * and posts a FavouriteNotify with its id. Storage is checked with checkId_Fav, which returns
 * false once the id is stored.
 */
package com.fenvitia.samajevent;

import static com.fenvitia.samajevent.AdapterSupport.bind;
import static com.fenvitia.samajevent.AdapterSupport.row;
import static com.fenvitia.samajevent.AdapterSupport.shownResource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvitia.samajevent.adapter.BookmarkAdapter;
import com.fenvitia.samajevent.adapter.SubCategoryAdapter;
import com.fenvitia.samajevent.model.SubCategoryList;
import com.fenvitia.samajevent.utils.DatabaseHandler;
import com.fenvitia.samajevent.utils.Events;
import com.fenvitia.samajevent.utils.GlobalBus;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Both adapters' rows use this same view id for the heart.
     */
    private static final int HEART = R.id.imageView_fav_subCat_adapter;

    private Activity activity;
    private DatabaseHandler db;
    private List<SubCategoryList> posts;

    /**
     * Collects the id of every FavouriteNotify the bus delivers while this object is registered.
     */
    public static class FavouriteSubscriber {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void onFavouriteNotify(Events.FavouriteNotify event) {
            ids.add(event.getId());
        }
    }

    @Before
    public void setUp() {
        activity = AdapterSupport.activity();
        db = new DatabaseHandler(activity);
        // One post with id 41 is the only row each adapter shows.
        posts = Arrays.asList(new SubCategoryList("41", "Annual meet", "", "meet.jpg", "Events", "120", "01-01-2026", "image"));
    }

    @Test
    public void postHeartStoresThenRemovesTheFavouriteAndABindShowsIt() {
        // Before any tap, the row shows ic_fav, the icon for a post that is not in the table.
        assertEquals(R.drawable.ic_fav, shownResource(row(bind(activity, new SubCategoryAdapter(activity, posts)), 0), HEART));

        // Each bind creates a new adapter and list, so every row reads the database afresh.
        row(bind(activity, new SubCategoryAdapter(activity, posts)), 0).findViewById(HEART).performClick();
        // assertFalse, because checkId_Fav returns true only when the id is missing.
        assertFalse(db.checkId_Fav("41"));

        // A new bind has to pick up the stored favourite and show ic_fav_hov.
        android.view.View rebound = row(bind(activity, new SubCategoryAdapter(activity, posts)), 0);
        assertEquals(R.drawable.ic_fav_hov, shownResource(rebound, HEART));

        rebound.findViewById(HEART).performClick();
        assertTrue(db.checkId_Fav("41"));
        // The same row, not a rebound one, switches back to ic_fav, so the adapter updates the
        // icon at the moment of the tap.
        assertEquals(R.drawable.ic_fav, shownResource(rebound, HEART));
    }

    @Test
    public void bookmarkHeartStoresTheFavouriteAndPostsItsId() {
        FavouriteSubscriber subscriber = new FavouriteSubscriber();
        GlobalBus.getBus().register(subscriber);
        // finally unregisters the subscriber even when an assert fails, so the default bus keeps
        // no stale subscriber for later tests.
        try {
            android.view.View card = row(bind(activity, new BookmarkAdapter(activity, posts)), 0);
            card.findViewById(HEART).performClick();

            assertFalse(db.checkId_Fav("41"));
            assertEquals(R.drawable.ic_fav_hov, shownResource(card, HEART));
            // Exactly one event, carrying id 41, was posted for the single tap.
            assertEquals(Arrays.asList("41"), subscriber.ids);
        } finally {
            GlobalBus.getBus().unregister(subscriber);
        }
    }
}
