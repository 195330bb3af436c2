/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal.dismissanimation;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

/** Swipes are handled by CardListView, so this plays no animation. */
public class SwipeDismissAnimation {
  public SwipeDismissAnimation(Context context) {
  }

  public SwipeDismissAnimation setup(CardArrayAdapter adapter) {
    return this;
  }
}
