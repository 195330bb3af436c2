/*
 * Lists fixed word categories as cards and opens DisplayWordActivity with the tapped card's id as
 * CATEGORY. onCreate checks for an app update, sets up the views, then opens words-db; if the word
 * table is empty, it fills it from assets/words.txt before reloadCards builds the list.
 * reloadCards also counts the words whose last answer was unknown and shows that count on a badge,
 * hidden when zero. The right header button opens that set as category 1000, and reloading on
 * resume refreshes the badge after answers recorded elsewhere.
 */
package com.ixraren.mi.senior.vocabulary;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.mi.word.DaoMaster;
import com.ixraren.mi.word.DaoSession;
import com.ixraren.mi.word.Word;
import com.ixraren.mi.word.WordDao;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WordCategoryActivity extends AppCompatActivity {
  private ImageView leftBtn;
  private ImageView rightBtn;
  private TextView title;
  private TextView numUnknow;
  private DaoMaster daoMaster;
  private DaoSession daoSession;
  private SQLiteDatabase db;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_word_category);

    UmengUpdateAgent.update(this);

    initViews();
    setupDatabase();
    getWordDao();
    reloadCards();
  }

  private void initViews() {
    title = (TextView) findViewById(R.id.title);
    leftBtn = (ImageView) findViewById(R.id.left_btn);
    rightBtn = (ImageView) findViewById(R.id.right_btn);
    numUnknow = (TextView) findViewById(R.id.num_unknow);
    title.setText("高考单词分组");
    leftBtn.setImageResource(R.drawable.ic_package);
    rightBtn.setVisibility(View.VISIBLE);
    rightBtn.setImageResource(R.drawable.ic_unknow);
    rightBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        startLatestUnknowWord();
      }
    });
  }

  /**
   * Opens the words-db shared with DisplayWordActivity. daoMaster must be set before getWordDao,
   * which builds its session from it.
   */
  private void setupDatabase() {
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "words-db", null);
    db = helper.getWritableDatabase();
    daoMaster = new DaoMaster(db);
    // The word list shipped in assets fills the table on the first start only.
    if (getWordDao().count() == 0) {
      loadWords();
    }
  }

  /**
   * Reads words.txt as UTF-8, one word per line with six tab-separated fields, and takes length
   * from the text. A line with fewer fields or a non-numeric frequency throws. An IOException is
   * rethrown unchecked, so a failed read ends onCreate with an exception. All rows are inserted in
   * one call.
   */
  private void loadWords() {
    List<Word> words = new ArrayList<Word>();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("words.txt"), "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        // text, origin, pronounce, translation, group, frequency
        String[] f = line.split("\t");
        words.add(new Word(null, f[0], f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), f[0].length(), 0, 0, 0, 0));
      }
      reader.close();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    getWordDao().insertInTx(words);
  }

  /**
   * Each call creates a new session from daoMaster and stores it in daoSession before returning
   * its DAO.
   */
  private WordDao getWordDao() {
    daoSession = daoMaster.newSession();
    return daoSession.getWordDao();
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


  /**
   * The category string becomes the CATEGORY extra, which DisplayWordActivity requires.
   */
  public void startDisplayWord(String category) {
    Intent intent = new Intent(this, DisplayWordActivity.class);
    intent.putExtra("CATEGORY", category);
    startActivity(intent);
  }

  /**
   * DisplayWordActivity treats 1000 as the set of words last marked unknown.
   */
  public void startLatestUnknowWord() {
    startDisplayWord("1000");
  }

  private void reloadCards() {
    ArrayList<Card> cards = new ArrayList<Card>();
    Card.OnCardClickListener listener = new Card.OnCardClickListener() {
      @Override
      public void onClick(Card card, View view) {
        // Each card's id is the category id passed on; for example, "3" opens the words whose
        // group list contains 3.
        startDisplayWord(card.getId());
      }
    };

    Card card = new Card(this);
    card.setId("0");
    card.setOnClickListener(listener);
    CardHeader header = new CardHeader(this);
    header.setTitle("所有单词");
    // The word counts in the card titles are fixed text, not computed from the table.
    card.setTitle("4050词");
    card.addCardHeader(header);
    cards.add(card);

    Card card_core = new Card(this);
    card_core.setId("3");
    card_core.setOnClickListener(listener);

    CardHeader header_core = new CardHeader(this);
    header_core.setTitle("核心单词");
    card_core.setTitle("100词");

    card_core.addCardHeader(header_core);
    cards.add(card_core);

    Card card_small = new Card(this);
    card_small.setId("1");
    card_small.setOnClickListener(listener);

    CardHeader header_small = new CardHeader(this);
    header_small.setTitle("初中单词");
    card_small.setTitle("2094词");

    card_small.addCardHeader(header_small);
    cards.add(card_small);

    Card card_hs = new Card(this);
    card_hs.setId("2");
    card_hs.setOnClickListener(listener);

    CardHeader header_hs = new CardHeader(this);
    header_hs.setTitle("高中单词");
    card_hs.setTitle("1956词");

    card_hs.addCardHeader(header_hs);
    cards.add(card_hs);

    Card card_gkhf = new Card(this);
    card_gkhf.setId("4");
    card_gkhf.setOnClickListener(listener);

    CardHeader header_gkhf = new CardHeader(this);
    header_gkhf.setTitle("高考高频");
    card_gkhf.setTitle("200词");

    card_gkhf.addCardHeader(header_gkhf);
    cards.add(card_gkhf);

    Card card_gkbb = new Card(this);
    card_gkbb.setId("5");
    card_gkbb.setOnClickListener(listener);

    CardHeader header_gkbb = new CardHeader(this);
    header_gkbb.setTitle("高考必备");
    card_gkbb.setTitle("998词");

    card_gkbb.addCardHeader(header_gkbb);
    cards.add(card_gkbb);

    CardArrayAdapter mCardArrayAdapter = new CardArrayAdapter(this, cards);

    CardListView listView = (CardListView) findViewById(R.id.myList);
    if (listView != null) {
      listView.setAdapter(mCardArrayAdapter);
    }
    // Counts words whose last answer was unknown (last_choice 1), capped at 10000 by the query
    // limit.
    List<Word> entities = getWordDao().queryBuilder().where(WordDao.Properties.Last_choice.eq(1)).limit(10000).list();
    int count = entities.size();
    if (count <= 0) {
      numUnknow.setVisibility(View.GONE);
    } else {
      numUnknow.setVisibility(View.VISIBLE);
    }
    numUnknow.setText("" + count);
  }
}
