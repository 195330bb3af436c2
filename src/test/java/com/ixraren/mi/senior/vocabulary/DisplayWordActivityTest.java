/*
 * Robolectric tests for the word-card screen. Each test inserts Word rows with greenDAO into the
 * words-db database, starts DisplayWordActivity with a CATEGORY extra, and reads back the card
 * adapter, the laid-out rows and the stored rows. The helpers walk the row views that
 * CardArrayAdapter builds to find a card by its header text and to find its header button.
 * Together the tests cover group filtering, titles, expanding a card, storing answers from the
 * header button, and swiping a card away.
 */
package com.ixraren.mi.senior.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.mi.word.DaoMaster;
import com.ixraren.mi.word.Word;
import com.ixraren.mi.word.WordDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayWordActivityTest {
  private WordDao dao;

  /**
   * Runs before each test. DevOpenHelper creates the tables when they are missing, so dao can
   * insert straight away.
   */
  @Before
  public void openDatabase() {
    dao = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "words-db", null)
        .getWritableDatabase()).newSession().getWordDao();
  }

  /**
   * Derives every field from text. For example, "alpha" gets pronounce "p-alpha", translation
   * "t-alpha", frequency 100 and length 5, while right, wrong and last_interval start at 0. insert
   * assigns the id, so the returned Word can be refreshed later.
   */
  private Word word(String text, String group, int lastChoice) {
    Word w = new Word(null, text, text, "p-" + text, "t-" + text, group, 100, text.length(), 0, 0, lastChoice, 0);
    dao.insert(w);
    return w;
  }

  private static ActivityController<DisplayWordActivity> start(String category) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayWordActivity.class);
    // setup() drives the activity through create, start and resume, so its views and adapter exist
    // before the test reads them.
    return Robolectric.buildActivity(DisplayWordActivity.class, intent.putExtra("CATEGORY", category)).setup();
  }

  private static DisplayWordActivity open(String category) {
    return start(category).get();
  }

  private static ListView list(DisplayWordActivity activity) {
    ListView list = (ListView) activity.findViewById(R.id.myList);
    // Idling lets the list lay out its rows, so getChildCount and getChildAt see them.
    shadowOf(Looper.getMainLooper()).idle();
    return list;
  }

  /** The texts a row shows, header first. */
  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<String>();
    if (view instanceof TextView && !(view instanceof ImageButton)) {
      texts.add(((TextView) view).getText().toString());
    }
    // Children are visited in index order. A row's texts therefore come out as the header title,
    // then the inner layout, then the expand layout when the card is expanded.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return texts;
  }

  private static View row(DisplayWordActivity activity, String text) {
    ListView list = list(activity);
    for (int i = 0; i < list.getChildCount(); i++) {
      // Matches on a row's first text, which is its header title. Only rows that are currently
      // laid out are searched, and an AssertionError is thrown when none matches.
      if (texts(list.getChildAt(i)).get(0).equals(text)) {
        return list.getChildAt(i);
      }
    }
    throw new AssertionError("no card " + text);
  }

  /**
   * Follows the row layout that CardArrayAdapter builds: child 0 is the header bar, and that bar's
   * child 1 is the other button.
   */
  private static ImageButton button(View row) {
    return (ImageButton) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(1);
  }

  private static List<String> shown(DisplayWordActivity activity) {
    List<String> words = new ArrayList<String>();
    // Reads the adapter rather than the views, so cards that are not laid out are counted too.
    // Sorting removes any dependence on the order in which the activity loads the words.
    for (int i = 0; i < activity.mCardArrayAdapter.getCount(); i++) {
      words.add(((DisplayWordActivity.WordCard) activity.mCardArrayAdapter.getItem(i)).getWord().getText());
    }
    Collections.sort(words);
    return words;
  }

  private static String title(DisplayWordActivity activity) {
    return ((TextView) activity.findViewById(R.id.title)).getText().toString();
  }

  @Test
  public void categoryShowsCardsOfItsGroupToken() throws Exception {
    // The group field is checked as comma-separated tokens. "1,3" holds token 3, but "13" must not
    // match 3 even though it contains the digit. Only alpha may appear under category 3.
    word("alpha", "1,3", 0);
    word("beta", "13", 0);
    word("gamma", "2", 0);
    ActivityController<DisplayWordActivity> controller = start("3");
    DisplayWordActivity activity = controller.get();
    assertEquals("核心单词", title(activity));
    assertEquals(Arrays.asList("alpha"), shown(activity));
    assertEquals(Arrays.asList("alpha", "/p-alpha/"), texts(row(activity, "alpha")));
    activity.findViewById(R.id.left_btn).performClick();
    assertTrue(activity.isFinishing());
    // destroy runs onDestroy. The private db field is then read by reflection to confirm the
    // activity closed its database.
    controller.destroy();
    Field db = DisplayWordActivity.class.getDeclaredField("db");
    db.setAccessible(true);
    assertFalse(((SQLiteDatabase) db.get(activity)).isOpen());
  }

  @Test
  public void allAndNotKnownCategories() {
    word("alpha", "1", 0);
    word("beta", "2", 1);
    word("gamma", "3", -1);
    // Category "0" and the empty id both show every word whatever its group. The empty id, which
    // has no GlobalConfig entry, gets a title of its own.
    assertEquals(Arrays.asList("alpha", "beta", "gamma"), shown(open("0")));
    DisplayWordActivity all = open("");
    assertEquals("考研单词", title(all));
    assertEquals(Arrays.asList("alpha", "beta", "gamma"), shown(all));
    // Category "1000" keeps only words whose last_choice is 1, the value that a not-known answer
    // stores; 0 and -1 are left out. No empty-list toast may appear while a word matches.
    DisplayWordActivity notKnown = open("1000");
    assertEquals("最近不会的单词", title(notKnown));
    assertEquals(Arrays.asList("beta"), shown(notKnown));
    assertFalse(ShadowToast.showedToast("没有发现最近不会的单词！"));
  }

  @Test
  public void emptyNotKnownCategorySaysSo() {
    // The only word has last_choice -1, so category "1000" has no cards and the activity shows its
    // empty-list toast.
    word("alpha", "1", -1);
    assertEquals(0, open("1000").mCardArrayAdapter.getCount());
    assertEquals("没有发现最近不会的单词！", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void xuebaIndexComesFromProb() {
    // Frequency 2500 and length 8 under category 4 must display an index of 5168. This single case
    // fixes the activity's formula.
    dao.insert(new Word(null, "abstract", "abstract", "p", "t", "4", 2500, 8, 0, 0, 0, 0));
    DisplayWordActivity activity = open("4");
    assertEquals("学霸指数：5168", ((TextView) activity.findViewById(R.id.xueba_level)).getText().toString());
  }

  @Test
  public void tapRevealsTranslationAndSwitchesButton() {
    word("alpha", "1", 0);
    DisplayWordActivity activity = open("1");
    // A tap runs the card's click listener, which expands the card so the translation appears and
    // switches the button to the dismiss drawable. The row is looked up again because the adapter
    // rebuilds its views after the click.
    row(activity, "alpha").performClick();
    View row = row(activity, "alpha");
    assertEquals(Arrays.asList("alpha", "/p-alpha/", "t-alpha"), texts(row));
    assertEquals(R.drawable.card_menu_button_other_dismiss,
        shadowOf(button(row).getDrawable()).getCreatedFromResId());
    // A second tap collapses the card, which hides the translation and restores the discard
    // drawable.
    row.performClick();
    row = row(activity, "alpha");
    assertEquals(Arrays.asList("alpha", "/p-alpha/"), texts(row));
    assertEquals(R.drawable.card_menu_button_discard, shadowOf(button(row).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void answersAreStoredWithHelpOnlyTheFirstTime() {
    Word alpha = word("alpha", "1", 0);
    Word beta = word("beta", "1", 0);
    word("gamma", "1", 0);
    DisplayWordActivity activity = open("1");
    long now = System.currentTimeMillis() / 1000;

    // Pressing the button on a collapsed card stores a known answer: right becomes 1 and
    // last_choice becomes -1. last_interval gets the current Unix time in seconds, checked to
    // within a minute, and the card leaves the adapter.
    button(row(activity, "alpha")).performClick();
    dao.refresh(alpha);
    assertEquals(Arrays.asList(1, 0, -1), Arrays.asList(alpha.getRight(), alpha.getWrong(), alpha.getLast_choice()));
    assertTrue(Math.abs(alpha.getLast_interval() - now) < 60);
    assertEquals(Arrays.asList("beta", "gamma"), shown(activity));
    assertTrue(ShadowToast.showedCustomToast("已会！下次少来！", R.id.text));

    // Expanding the card first makes the same button store a not-known answer instead: wrong
    // becomes 1, last_choice becomes 1, and a different toast appears.
    row(activity, "beta").performClick();
    button(row(activity, "beta")).performClick();
    dao.refresh(beta);
    assertEquals(Arrays.asList(0, 1, 1), Arrays.asList(beta.getRight(), beta.getWrong(), beta.getLast_choice()));
    assertTrue(ShadowToast.showedCustomToast("不会！下次再来！", R.id.text));
    assertEquals(2, ShadowToast.shownToastCount());

    // The third answer adds no toast, so the count stays at 2. Afterwards the adapter again holds
    // all three words of group 1, including alpha, which was removed earlier.
    button(row(activity, "gamma")).performClick();
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals(Arrays.asList("alpha", "beta", "gamma"), shown(activity));
  }

  @Test
  public void swipeRemovesCard() {
    Word alpha = word("alpha", "1", 0);
    word("beta", "1", 0);
    DisplayWordActivity activity = open("1");
    View row = row(activity, "alpha");
    ListView list = list(activity);
    // The swipe starts at x=5 at the row's vertical centre and ends 5 px from the right edge. Its
    // horizontal travel is the width minus 10, which exceeds the third of the width that
    // CardListView requires, and there is no vertical travel.
    float y = row.getTop() + row.getHeight() / 2f;
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
    assertEquals(Arrays.asList("beta"), shown(activity));
    dao.refresh(alpha);
    // A swipe removes the card without storing an answer, so right and wrong both stay 0.
    assertEquals(0, alpha.getRight() + alpha.getWrong());
  }
}
