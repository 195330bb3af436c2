/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
  String mTitle;
  boolean mOtherButtonVisible;
  int mOtherButtonDrawable;
  OnClickCardHeaderOtherButtonListener mOtherButtonClickListener;

  public interface OnClickCardHeaderOtherButtonListener {
    void onButtonItemClick(Card card, View view);
  }

  public CardHeader(Context context) {
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public void setOtherButtonVisible(boolean visible) {
    mOtherButtonVisible = visible;
  }

  public void setOtherButtonDrawable(int drawable) {
    mOtherButtonDrawable = drawable;
  }

  public void setOtherButtonClickListener(OnClickCardHeaderOtherButtonListener listener) {
    mOtherButtonClickListener = listener;
  }
}
