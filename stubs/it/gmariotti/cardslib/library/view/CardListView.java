/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

/**
 * A list of cards. A horizontal swipe over a third of the width removes a swipeable card from its
 * adapter.
 */
public class CardListView extends ListView {
  private float mDownX;
  private float mDownY;

  public CardListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mDownX = event.getX();
      mDownY = event.getY();
    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
      float dx = Math.abs(event.getX() - mDownX);
      int position = pointToPosition((int) mDownX, (int) mDownY);
      if (dx > getWidth() / 3 && dx > Math.abs(event.getY() - mDownY) && position != INVALID_POSITION) {
        Card card = (Card) getItemAtPosition(position);
        if (card.isSwipeable()) {
          ((CardArrayAdapter) getAdapter()).remove(card);
          // The row gets a cancel instead of the lift, so the swipe is not also a tap.
          event.setAction(MotionEvent.ACTION_CANCEL);
        }
      }
    }
    return super.dispatchTouchEvent(event);
  }
}
