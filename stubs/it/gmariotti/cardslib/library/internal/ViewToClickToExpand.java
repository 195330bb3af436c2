/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal;

public class ViewToClickToExpand {
  public static ViewToClickToExpand builder() {
    return new ViewToClickToExpand();
  }

  public ViewToClickToExpand enableForExpandAction() {
    return this;
  }
}
