/*
 * Turns two parallel arrays, drawable ids and strings, into one page per index, showing entry i of
 * each on page i.
 */
package com.app.videodownloader.instagram.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.videodownloader.instagram.R;

/**
 * One how-to page per index: the image above its text.
 */
public class HowToWorkAdapter extends RecyclerView.Adapter<HowToWorkAdapter.ViewHolder> {

    private Context context;
    private int[] images;
    /**
     * Must hold at least images.length entries; a shorter array throws
     * ArrayIndexOutOfBoundsException when a page past its end binds.
     */
    private String[] text;

    public HowToWorkAdapter(Context context, int[] images, String[] text) {
        this.context = context;
        this.images = images;
        this.text = text;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.how_to_work_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageResource(images[position]);
        holder.text.setText(text[position]);
    }

    @Override
    public int getItemCount() {
        // The page count comes from images alone, so extra strings in text are never shown.
        return images.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.how_to_image);
            text = itemView.findViewById(R.id.how_to_text);
        }
    }
}
