/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class Card {
  protected String mTitle;
  int mInnerLayout;
  CardHeader mCardHeader;
  CardExpand mCardExpand;
  OnCardClickListener mOnClickListener;
  private String mId;
  private boolean mSwipeable;
  private boolean mExpanded;

  public interface OnCardClickListener {
    void onClick(Card card, View view);
  }

  public Card(Context context) {
    this(context, 0);
  }

  public Card(Context context, int innerLayout) {
    mInnerLayout = innerLayout;
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public void setOnClickListener(OnCardClickListener listener) {
    mOnClickListener = listener;
  }

  public void addCardHeader(CardHeader header) {
    mCardHeader = header;
  }

  public CardHeader getCardHeader() {
    return mCardHeader;
  }

  public void addCardExpand(CardExpand expand) {
    mCardExpand = expand;
  }

  public boolean isSwipeable() {
    return mSwipeable;
  }

  public void setSwipeable(boolean swipeable) {
    mSwipeable = swipeable;
  }

  public boolean isExpanded() {
    return mExpanded;
  }

  public void setExpanded(boolean expanded) {
    mExpanded = expanded;
  }

  /**
   * Only sets the flag; cardslib's Card also expands its shown view.
   */
  public void doExpand() {
    mExpanded = true;
  }

  public void doCollapse() {
    mExpanded = false;
  }

  /** The card's own click listener toggles the expand here, so this only takes the setting. */
  public void setViewToClickToExpand(ViewToClickToExpand viewToClickToExpand) {
  }
}
