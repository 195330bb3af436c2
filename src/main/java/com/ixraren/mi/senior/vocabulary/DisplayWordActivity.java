/*
 * Shows the words of one category as swipeable cards and records whether the learner knows each
 * one. onCreate reads the CATEGORY extra and sets up the views and the words-db session.
 * reloadCards then queries the words, filters them by category, scores them with getProb and
 * builds WordCard items through initCard. Tapping a card expands it to reveal the translation, and
 * the header button calls knowWord to store the answer; when the last card is removed, reloadCards
 * builds a fresh batch.
 */
package com.ixraren.mi.senior.vocabulary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.mi.word.DaoMaster;
import com.ixraren.mi.word.DaoSession;
import com.ixraren.mi.word.Word;
import com.ixraren.mi.word.WordDao;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.CardExpand;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.ViewToClickToExpand;
import it.gmariotti.cardslib.library.internal.dismissanimation.SwipeDismissAnimation;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DisplayWordActivity extends AppCompatActivity {
  public static final String TAG = "GKWords";

  protected CardArrayAdapter mCardArrayAdapter;

  SwipeDismissAnimation dismissAnimation;
  private ImageView leftBtn;
  private ImageView rightBtn;
  private TextView xueba;
  private TextView title;
  private TextView numUnknow;
  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private Cursor cursor;
  private SQLiteDatabase db;
  private String mCategory = "0";
  /**
   * Each hint counter lets its help toast appear once per activity instance; knowWord raises it to
   * 1 after the first show.
   */
  private int right_hints = 0;
  private int wrong_hints = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_display_message);
    Intent intent = getIntent();
    // The CATEGORY extra must be present, because initViews and reloadCards call equals on
    // mCategory and a null value would throw.
    mCategory = intent.getStringExtra("CATEGORY");

    initViews();
    // setupDatabase must run before reloadCards, which reaches the DAO through daoSession.
    // onResume follows onCreate, so on first start the list is built twice.
    setupDatabase();
    reloadCards();
  }

  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    reloadCards();
  }

  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    db.close();
  }

  private void initViews() {
    title = (TextView) findViewById(R.id.title);
    xueba = (TextView) findViewById(R.id.xueba_level);
    leftBtn = (ImageView) findViewById(R.id.left_btn);
    rightBtn = (ImageView) findViewById(R.id.right_btn);
    if (mCategory.equals("")) {
      title.setText("考研单词");
    } else {
      title.setText(GlobalConfig.getInstance(this).getCategory(mCategory).name);
    }
    leftBtn.setImageResource(R.drawable.ic_back);
    leftBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Opens the same words-db that WordCategoryActivity fills, and keeps one session for the life of
   * the activity.
   */
  private void setupDatabase() {
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "words-db", null);
    db = helper.getWritableDatabase();
    daoMaster = new DaoMaster(db);
    daoSession = daoMaster.newSession();
  }

  private WordDao getWordDao() {

    return daoSession.getWordDao();
  }

  private void addWord() {

    Word w = new Word(null, "the", "the", "TH",
      "这边", "1", 20, 3,
      0, 0, 0, 0
    );
    getWordDao().insert(w);
    Log.d(TAG, "Inserted new word, ID: " + w.getId());
  }

  /**
   * Scores a word by summing three weights: length out of 16, frequency out of 5000, and the
   * smoothed wrong ratio (wrong+1)/(right+wrong+2). The sum is scaled by a recency multiplier and
   * mapped through 1 - exp(-1.2x). Example: length 4, frequency 1000, no answers and last_choice 0
   * give 0.075 + 0.08 + 0.2 = 0.355, a multiplier of 1, and a score of 1 - exp(-0.426) ≈ 0.347.
   */
  private double getProb(Word w) {
    double lambda1 = 0.3 * w.getLength() / 16.0;
    double lambda2 = 0.4 * w.getFrequency() / 5000.0;
    double lambda3 = 0.4 * (w.getWrong() + 1) / (w.getRight() + w.getWrong() + 2);
    double lambda_total = lambda1 + lambda2 + lambda3;
    double multiplier = 1.0;
    // last_choice -1 (last marked known) scales by 1 - exp(-(days+0.1)/10). This is about 0.01 on
    // the same day and grows toward 1; for example, 10 days gives 1 - exp(-1.01) ≈ 0.64.
    if (w.getLast_choice() == -1) {
      // days counts whole days since last_interval, which is stored in seconds. A negative value,
      // such as after a clock is set back, leaves the multiplier at 1.
      int days = ((int) (System.currentTimeMillis() / 1000) - w.getLast_interval()) / 86400;
      if (days >= 0) {
        multiplier = 1.0 - Math.exp(-1.0*(days + 0.1) / 10.0);
      }
    } else if (w.getLast_choice() == 1) {
      multiplier = 1.9;
    } else {
      multiplier = 1.0;
    }
    double prob = 1.0 - Math.exp(-1.2 * lambda_total * multiplier);
    return prob;
  }

  /**
   * Returns true with probability prob, because Math.random is uniform in [0,1). For example, prob
   * 0.3 passes about 30% of the time, and prob of 1 or more always passes.
   */
  private boolean showWord(double prob) {
    double r_prob = Math.random();
    if (prob >= r_prob) {
      return true;
    }
    return false;
  }

  private void reloadCards() {
    // Loads at most 10000 words, and the shuffle gives a new order on every reload.
    List<Word> entities = getWordDao().queryBuilder().limit(10000).list();

    // random sort

    Collections.shuffle(entities);

    ArrayList<Card> cards = new ArrayList<Card>();

    int count = 0;
    int total = 0;
    double total_prob = 0.0;
    int max_count = Integer.MAX_VALUE;
    for (int i = 0; i < entities.size(); i++) {
      String group = entities.get(i).getGroup();
      boolean found = false;
      if (mCategory.equals("0") || mCategory.equals("")) {
        found = true;
      } else {
        if (mCategory.equals("1000")) {
          if (entities.get(i).getLast_choice() == 1) {
            found = true;
          }
        } else {
          // The group field is a comma-separated list of ids, and the category must equal one
          // entry exactly, so "1" does not match "10".
          List<String> gs = Arrays.asList(group.split(","));
          for (int j = 0; j < gs.size(); j++) {
            if (mCategory.equals(gs.get(j))) {
              found = true;
              break;
            }
          }
        }
      }
      if (found) {
        total++;
        // The display chance is 1 - getProb; total_prob sums it over the matching words for the
        // score shown below.
        double prob = 1.0 - getProb(entities.get(i));
        total_prob += prob;
        boolean toShow = showWord(prob);
        if (mCategory.equals("1000")) {
          // 最近不会的单词都要现实；
          toShow = true;
        }
        // With max_count at Integer.MAX_VALUE, entities.size() - max_count is negative, so this
        // holds for every index and every matching word is shown. The showWord draw only decides
        // when max_count is smaller.
        if (i >= entities.size() - max_count) {
          // always show the last max_count entries
          toShow = true;
        }
        if (toShow && count < max_count) {
          Card card = initCard(entities.get(i));
          cards.add(card);
          count++;
        }
      }
    }
    // Only category 1000 warns about an empty list. The score set next is 10000 times the mean
    // display chance, truncated, so a mean of 0.653 gives 6530. With no matching words, total is
    // 0, 0.0/0 is NaN, and the int cast gives 0.
    if (count <= 0 && mCategory.equals("1000")) {
      Toast.makeText(getApplicationContext(), "没有发现最近不会的单词！",
        Toast.LENGTH_SHORT).show();
    }
    // set xueba;
    xueba.setText("学霸指数：" + (int)(10000.0 * (total_prob/total)));

    //Create the array adapter for the list view
    mCardArrayAdapter = new CardArrayAdapter(this, cards);
    // Each reload replaces the adapter and binds the dismiss animation to it. The header listener
    // removes cards from mCardArrayAdapter, so this field must hold the adapter currently on
    // screen.
    dismissAnimation = (SwipeDismissAnimation) new SwipeDismissAnimation(this).setup(mCardArrayAdapter);

    CardListView listView = (CardListView) findViewById(R.id.myList);
    if (listView != null) {
      listView.setAdapter(mCardArrayAdapter);
    }
  }

  public void dismissCard(View view) {
    Toast toast = Toast.makeText(getApplicationContext(), "dismiss card", Toast.LENGTH_SHORT);
    toast.show();
  }

  /**
   * Public with a View argument, so it can serve as a layout click handler. It logs scroll
   * positions, uses ten times the default friction so flings stop sooner, and starts a 100-second
   * timer that ticks every 10 ms.
   */
  public void startGame(View view) {
    final CardListView listView = (CardListView) findViewById(R.id.myList);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      int lastPosition = 0;

      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {

      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        Log.d(TAG, "Scroll " + firstVisibleItem + " " + visibleItemCount + " " + listView.getFirstVisiblePosition());
      }
    });
    listView.setFriction(ViewConfiguration.getScrollFriction() * 10);
    listView.post(new Runnable() {
      public void run() {
        new CountDownTimer(100000, 10) {
          private int height = 0;

          public void onTick(long millisUntilFinished) {
          }

          public void onFinish() {

          }
        }.start();
      }
    });
  }

  /**
   * Shows the help_toast layout centred vertically for a long duration. A non-empty helpText
   * replaces the default known or unknown message, and helpText must not be null.
   */
  private void showHelpToast(boolean know, String helpText) {
    LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(R.layout.help_toast,
      (ViewGroup) findViewById(R.id.custom_toast_layout_id));

    TextView text = (TextView) layout.findViewById(R.id.text);
    if (know) {
      text.setText("已会！下次少来！");
    } else {
      text.setText("不会！下次再来！");
    }
    if (!helpText.isEmpty()) {
      text.setText(helpText);
    }
    Toast toast = new Toast(getApplicationContext());
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    toast.show();
  }
  /**
   * Known sets last_choice to -1 and increments right; unknown sets last_choice to 1 and
   * increments wrong. Both store the current time in seconds as last_interval, which getProb later
   * turns into days since the answer.
   */
  private void knowWord(WordCard card, boolean know) {
    Word w = card.getWord();
    if (know) {
      w.setLast_choice(-1);
      w.setRight(w.getRight() + 1);
      if (right_hints < 1) {
        right_hints++;
        showHelpToast(true, "");
      }
    } else {
      w.setLast_choice(1);
      w.setWrong(w.getWrong() + 1);
      if (wrong_hints < 1) {
        wrong_hints++;
        showHelpToast(false, "");
      }
    }
    w.setLast_interval((int) (System.currentTimeMillis() / 1000));
    getWordDao().update(w);
    daoSession.clear();
  }

  /**
   * Builds one WordCard whose header shows the word, whose title shows the pronunciation, and
   * whose expand area shows the translation, so the meaning stays hidden until the card is
   * expanded.
   */
  private Card initCard(Word entityWord) {
//Create a Card
    String titleHeader = entityWord.getText();
    String titleMain = entityWord.getTranslation();
    String pronounce = entityWord.getPronounce();
    WordCard card = new WordCard(this, R.layout.carddemo_example_inner_content, entityWord);

//Create a CardExpand
    CustomExpandCard cardExpand = new CustomExpandCard(this, R.layout.inner_base_expand);

    //Set the title
    cardExpand.setTitle(titleMain);

//Set the parent card
    card.addCardExpand(cardExpand);

    //Create a CardHeader

    CardHeader header = new CardHeader(this);
    header.setTitle(titleHeader);


    // Add a onClick listener to the button in the header
    header.setOtherButtonVisible(true);
    header.setOtherButtonDrawable(R.drawable.card_menu_button_discard);
    header.setOtherButtonClickListener(
      new CardHeader.OnClickCardHeaderOtherButtonListener() {
        @Override
        public void onButtonItemClick(Card card, View view) {
          // An expanded card means the learner looked at the translation, so the button records
          // unknown; a collapsed card records known. If the removal empties the adapter,
          // reloadCards draws a new batch.
          if (card.isExpanded()) {
            knowWord((WordCard)card, false);
          } else {
            knowWord((WordCard)card, true);
          }
          mCardArrayAdapter.remove(card);
          mCardArrayAdapter.notifyDataSetChanged();
          if (mCardArrayAdapter.getCount() == 0) {
            reloadCards();
          }
        }
      });
//Add Header to card
    card.addCardHeader(header);
    // Wraps the pronunciation in slashes; an empty one stays empty instead of becoming "//".
    if (!pronounce.isEmpty()) {
      pronounce = "/" + pronounce + "/";
    }
    card.setTitle(pronounce);

    //Set card as swipeable
    card.setSwipeable(true);


    ViewToClickToExpand viewToClickToExpand =
      ViewToClickToExpand.builder()
        .enableForExpandAction();
    card.setViewToClickToExpand(viewToClickToExpand);

    card.setOnClickListener(new Card.OnCardClickListener() {
      @Override
      public void onClick(Card card, View view) {
        // Toggling also swaps the header button icon to match what the button will record: discard
        // while collapsed (known), other dismiss while expanded (unknown).
        if (card.isExpanded()) {
          card.setExpanded(false);
          card.getCardHeader().setOtherButtonDrawable(R.drawable.card_menu_button_discard);
          card.doCollapse();
        } else {
          card.setExpanded(true);
          card.getCardHeader().setOtherButtonDrawable(R.drawable.card_menu_button_other_dismiss);
          card.doExpand();
        }
      }
    });


    return card;
  }

  /**
   * This class provides a custom card expand.
   */
  class CustomExpandCard extends CardExpand {

    public CustomExpandCard(Context context, int innerLayout) {
      super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

      //Retrieve elements
      if (view != null) {
        // Writes the translation set through setTitle into the expand layout; a missing view or
        // title view leaves it blank.
        TextView mTitleView = (TextView) view.findViewById(R.id.card_expand_inner_simple_title);

        if (mTitleView != null)
          mTitleView.setText(mTitle);
      }
    }
  }

  /**
   * Holds the Word so the header button listener can pass it to knowWord after a click.
   */
  public class WordCard extends Card {
    protected Word mWord;

    //Use your resource ID for your inner layout
    public WordCard(Context context, int innerLayout, Word w) {
      super(context, innerLayout);
      mWord = w;
    }

    public Word getWord() {
      return mWord;
    }
  }
}
