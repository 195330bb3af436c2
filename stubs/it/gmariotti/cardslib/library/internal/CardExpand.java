/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CardExpand {
  protected String mTitle;
  int mInnerLayout;

  public CardExpand(Context context, int innerLayout) {
    mInnerLayout = innerLayout;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  /** Called by the adapter with the inflated expand layout; subclasses fill its views. */
  public void setupInnerViewElements(ViewGroup parent, View view) {
  }
}
