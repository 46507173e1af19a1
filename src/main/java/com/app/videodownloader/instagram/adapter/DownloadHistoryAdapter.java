/*
 * RecyclerView adapter that reads every stored download once, in the constructor, and binds each
 * one to a row with two text views. The list is a snapshot, so rows added to the database later
 * show only once a new adapter is built.
 */
package com.app.videodownloader.instagram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videodownloader.instagram.R;
import com.app.videodownloader.instagram.database.SqlDBController;
import com.app.videodownloader.instagram.model.InstaImage;

import java.util.List;

/**
 * The downloads SqlDBController holds, one row each: file name and caption.
 */
public class DownloadHistoryAdapter extends RecyclerView.Adapter<DownloadHistoryAdapter.ViewHolder> {

    private Context context;
    private List<InstaImage> images;

    public DownloadHistoryAdapter(Context context) {
        this.context = context;
        // Runs the query on the calling thread; SqlDBController closes the database again before
        // returning the list.
        images = new SqlDBController(context).getAllImages();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position indexes the snapshot in insertion order, so row 0 is the oldest download.
        InstaImage image = images.get(position);
        holder.name.setText(image.getName());
        holder.caption.setText(image.getCaption());
    }

    @Override
    public int getItemCount() {
        // An empty table gives zero rows.
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView caption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.download_name);
            caption = itemView.findViewById(R.id.download_caption);
        }
    }
}
