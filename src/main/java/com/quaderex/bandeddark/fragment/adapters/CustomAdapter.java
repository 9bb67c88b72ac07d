/*
 * Feeds a RecyclerView with apply-list rows held in an ApplyListItems list and styles each card as
 * it is bound. updateList replaces the whole list and triggers a full rebind. onBindViewHolder
 * then fills the row views that ViewHolder looked up once, picks the card and header colours, and
 * wires a click that reports the row position to the OnTapListener given through setOnTapListener.
 * Titles and installed texts are matched against string resources and a literal to choose those
 * colours.
 */
package com.quaderex.bandeddark.fragment.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.util.ApplyTheme;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

	/**
	 * The adapter owns this list: updateList copies entries into it, so later changes to the
	 * caller's list are not shown until updateList runs again.
	 */
	private final ArrayList<ApplyListItems> textArrayList;
	Context context;

	/**
	 * May stay null; taps are then ignored.
	 */
	private OnTapListener onTapListener;

	public CustomAdapter(Context context) {
		this.context = context;
		textArrayList = new ArrayList<ApplyListItems>();
	}

	@Override
	public CustomAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_launcher_list_item, null);

		CustomAdapter.ViewHolder viewHolder = new CustomAdapter.ViewHolder(v);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CustomAdapter.ViewHolder viewHolder, final int position) {
		// The listener reports the position captured at bind time; because updateList rebinds
		// every row, this stays in step after a full replacement.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTapListener != null)
					onTapListener.onTapView(position);
			}
		});

		// A theme value of 0 gives the light card background; any other value gives the dark one.
		final int theme = ApplyTheme.getTheme(context);
		if (theme == 0) {
			viewHolder.cardLayout1.setBackgroundColor(context.getResources().getColor(R.color.cardview_light_background));
		} else {
			viewHolder.cardLayout1.setBackgroundColor(context.getResources().getColor(R.color.cardview_dark_background));
		}

		viewHolder.txtTitle.setText(textArrayList.get(position).getTitle());
		viewHolder.imgIcon.setImageResource(textArrayList.get(position).getIcon());
		viewHolder.txtInstalled.setText(textArrayList.get(position).getInstalled());

		final Resources res = context.getResources();

		// The header colour is chosen by comparing the title with each launcher title string
		// resource in turn, and the first match wins. A title that matches none leaves the
		// header's colour unchanged. The title must be non-null because equals is called on it.
		if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_action))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Action));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_adw))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.ADW));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_adwex))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.ADWEX));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_apex))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Apex));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_atom))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Atom));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_aviate))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Aviate));
		}  else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_go))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.GO));
		}  else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_inspire))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Inspire));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_kklauncher))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.KK));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_lucid))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Lucid));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_nine))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Nine));
		} else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_nova))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Nova));
		}  else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_solo))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Solo));
		}  else if (textArrayList.get(position).getTitle().equals(ThemeApp.getAppContext().getResources().getString(R.string.launcher_smart))) {
			viewHolder.header.setBackgroundColor(res.getColor(R.color.Smart));
		}

		// This is an exact, case-sensitive match: only the text "Installed" gets the installed
		// colour, and every other text, such as a translated word, gets the not-installed colour.
		// A null installed text would throw here.
		if (textArrayList.get(position).getInstalled().equals("Installed")) {
			viewHolder.txtInstalled.setTextColor(res.getColor(R.color.applycards_installed));
		} else {
			viewHolder.txtInstalled.setTextColor(res.getColor(R.color.applycards_notinstalled));
		}
	}


	@Override
	public int getItemCount() {
		return textArrayList.size();
	}


	/**
	 * Looks up the row's views once, when the layout is inflated, so each later bind reuses them
	 * instead of searching the view tree.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txtTitle;
		TextView txtContent;
		TextView txtInstalled;
		ImageView imgIcon;
		View cardLayout1;
		View header;

		public ViewHolder(View view) {
			super(view);
			txtTitle = (TextView) view.findViewById(R.id.launcher_title);
			imgIcon = (ImageView) view.findViewById(R.id.launcher_icon);
			cardLayout1 = view.findViewById(R.id.card_back);
			txtInstalled = (TextView) view.findViewById(R.id.launcher_installed);
			header = view.findViewById(R.id.card_header);

		}
	}

	/**
	 * Clearing before adding makes the list equal to items, with nothing left from before;
	 * notifyDataSetChanged then rebinds all rows. Passing an empty list leaves the adapter empty.
	 */
	public void updateList(ArrayList<ApplyListItems> items) {
		textArrayList.clear();
		textArrayList.addAll(items);
		notifyDataSetChanged();
	}

	public void setOnTapListener(OnTapListener onTapListener) {
		this.onTapListener = onTapListener;
	}


}
