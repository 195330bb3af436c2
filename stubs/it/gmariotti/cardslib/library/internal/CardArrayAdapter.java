/*
 * Stand-in for the card library it.gmariotti.cardslib, which no registry here serves: only the
 * members that this app calls.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row shows the header (title and other button), the card's inner layout with its title, and the
 * expand layout while the card is expanded. A tap on the row calls the card's click listener.
 */
public class CardArrayAdapter extends ArrayAdapter<Card> {
  public CardArrayAdapter(Context context, List<Card> cards) {
    super(context, 0, cards);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final Card card = getItem(position);
    Context context = getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.VERTICAL);
    final CardHeader header = card.mCardHeader;
    if (header != null) {
      LinearLayout bar = new LinearLayout(context);
      TextView title = new TextView(context);
      title.setText(header.mTitle);
      bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      if (header.mOtherButtonVisible) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(header.mOtherButtonDrawable);
        button.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            header.mOtherButtonClickListener.onButtonItemClick(card, v);
          }
        });
        bar.addView(button);
      }
      row.addView(bar);
    }
    View inner = card.mInnerLayout == 0 ? new TextView(context) : inflater.inflate(card.mInnerLayout, row, false);
    if (inner instanceof TextView) {
      ((TextView) inner).setText(card.mTitle);
    }
    row.addView(inner);
    if (card.mCardExpand != null && card.isExpanded()) {
      View expand = inflater.inflate(card.mCardExpand.mInnerLayout, row, false);
      card.mCardExpand.setupInnerViewElements(row, expand);
      row.addView(expand);
    }
    row.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (card.mOnClickListener != null) {
          card.mOnClickListener.onClick(card, v);
          notifyDataSetChanged();
        }
      }
    });
    return row;
  }
}
