/*
 * Robolectric tests for the launcher screen of word categories. It must be the manifest's launch
 * activity and show six category cards with word counts. It must load the words asset into
 * words-db only once, open DisplayWordActivity with the chosen category id, and show a count of
 * not-known answers when it resumes.
 */
package com.ixraren.mi.senior.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.mi.word.DaoMaster;
import com.ixraren.mi.word.WordDao;

import it.gmariotti.cardslib.library.internal.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordCategoryActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Asserts that the launch intent names WordCategoryActivity, so a changed launcher makes every
   * test here fail before setup.
   */
  private ActivityController<WordCategoryActivity> launch() {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    assertEquals(WordCategoryActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(WordCategoryActivity.class, intent).setup();
  }

  private static ListView list(WordCategoryActivity activity) {
    shadowOf(Looper.getMainLooper()).idle();
    return (ListView) activity.findViewById(R.id.myList);
  }

  /**
   * Steps down child indexes from the row; for example, text(row, 0, 0) reads the first child of
   * the first child. Every step but the last must land on a ViewGroup, and the last must land on a
   * TextView.
   */
  private static String text(View row, int... path) {
    for (int i : path) {
      row = ((ViewGroup) row).getChildAt(i);
    }
    return ((TextView) row).getText().toString();
  }

  /**
   * getNextStartedActivity consumes the recorded intent, so successive calls return successive
   * starts.
   */
  private static String startedCategory(WordCategoryActivity activity) {
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(DisplayWordActivity.class.getName(), started.getComponent().getClassName());
    return started.getStringExtra("CATEGORY");
  }

  private WordDao dao() {
    return new DaoMaster(new DaoMaster.DevOpenHelper(context, "words-db", null).getWritableDatabase())
        .newSession().getWordDao();
  }

  @Test
  public void startShowsSixCategoriesAndLoadsWordListOnce() throws Exception {
    ActivityController<WordCategoryActivity> controller = launch();
    WordCategoryActivity activity = controller.get();
    assertEquals("高考单词分组", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    // With no answers stored yet, the not-known counter starts hidden.
    assertEquals(View.GONE, activity.findViewById(R.id.num_unknow).getVisibility());
    ListView list = list(activity);
    List<String> cards = new ArrayList<String>();
    for (int i = 0; i < list.getCount(); i++) {
      View row = list.getChildAt(i);
      // Each entry joins a card id with two texts from its row, so the expected list checks the
      // card order as well as the names and word counts.
      cards.add(((Card) list.getItemAtPosition(i)).getId() + " " + text(row, 0, 0) + " " + text(row, 1));
    }
    assertEquals(Arrays.asList("0 所有单词 4050词", "3 核心单词 100词", "1 初中单词 2094词", "2 高中单词 1956词",
        "4 高考高频 200词", "5 高考必备 998词"), cards);

    // Counts the asset's lines. After the first launch the table must hold one row per line, and a
    // second launch must not add any.
    BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("words.txt"), "UTF-8"));
    int lines = 0;
    while (reader.readLine() != null) {
      lines++;
    }
    assertEquals(lines, dao().count());
    launch();
    assertEquals(lines, dao().count());
    // Each of the five groups must then give DisplayWordActivity more than one card.
    for (String category : new String[] {"1", "2", "3", "4", "5"}) {
      Intent intent = new Intent(context, DisplayWordActivity.class).putExtra("CATEGORY", category);
      DisplayWordActivity words = Robolectric.buildActivity(DisplayWordActivity.class, intent).setup().get();
      assertTrue(category, words.mCardArrayAdapter.getCount() > 1);
    }
    // After onDestroy, the private db field is read by reflection to confirm the database was
    // closed.
    controller.destroy();
    Field db = WordCategoryActivity.class.getDeclaredField("db");
    db.setAccessible(true);
    assertFalse(((SQLiteDatabase) db.get(activity)).isOpen());
  }

  @Test
  public void cardsAndRightButtonOpenCategories() {
    WordCategoryActivity activity = launch().get();
    // Row 2 is the third card, which has id "1" in the shown order. The right title button opens
    // category "1000".
    list(activity).getChildAt(2).performClick();
    assertEquals("1", startedCategory(activity));
    activity.findViewById(R.id.right_btn).performClick();
    assertEquals("1000", startedCategory(activity));
  }

  @Test
  public void counterFollowsNotKnownAnswers() {
    ActivityController<WordCategoryActivity> controller = launch();
    Intent intent = new Intent(context, DisplayWordActivity.class).putExtra("CATEGORY", "2");
    DisplayWordActivity words = Robolectric.buildActivity(DisplayWordActivity.class, intent).setup().get();
    ListView list = (ListView) words.findViewById(R.id.myList);
    shadowOf(Looper.getMainLooper()).idle();
    // Tapping the first card expands it, so the header button then stores a not-known answer for
    // that word.
    list.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();

    // Pausing and resuming the category screen is expected to refresh the counter, and one
    // not-known answer must show "1".
    controller.pause().resume();
    TextView counter = (TextView) controller.get().findViewById(R.id.num_unknow);
    assertEquals(View.VISIBLE, counter.getVisibility());
    assertEquals("1", counter.getText().toString());
  }
}
