/*
 * Binds a list of TextureMCPE entries to card views, each showing a poster, a name and a premium
 * or free label. The poster field is decrypted with AesDecryptor into a URL that Picasso loads
 * into the card. Taps and long presses are forwarded, with the adapter position, to one static
 * ItemClickListener that every adapter instance shares.
 */
package com.lanveza.craft.auto.online.mcpe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.utils.AesDecryptor;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.TextureViewHolder> {

    private Context context;
    private List<TextureMCPE> textures;
    /**
     * Static, so setListener on any instance replaces the listener for all adapters and holders.
     * It must be set before the first tap, because the holders call it directly.
     */
    private static ItemClickListener listener;

    public TextureAdapter(List<TextureMCPE> textures, Context context) {

        // The list reference is stored as given, so getItemCount and binding follow whatever that
        // list holds.
        this.textures = textures;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return textures.size();
    }

    @Override
    public void onBindViewHolder(TextureViewHolder holder, int position) {

        // A new AesDecryptor is built on every bind from the hashkey resource, so poster URLs
        // always depend on that resource value.
        AesDecryptor decryptor = new AesDecryptor(context.getString(R.string.hashkey));
        String posterUrl = decryptor.decrypt(textures.get(position).getPoster());
        Picasso.with(context).load(posterUrl).into(holder.imageView);
        holder.nameView.setText(textures.get(position).getName());
        // Views are recycled, so the free branch gives back the default text color (the name's)
        // that a premium card's green may have replaced.
        if(textures.get(position).isPremium())
        {
            holder.premiumView.setText("Only for Premium");
            holder.premiumView.setTextColor(Color.GREEN);
        }
        else
        {
            holder.premiumView.setText("Free content");
            holder.premiumView.setTextColor(holder.nameView.getTextColors());
        }
    }

    @Override
    public TextureViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_map_mcpe, viewGroup, false);

        return new TextureViewHolder(itemView);
    }


    /**
     * Registers the click and long-click listeners on the item view.
     */
    public static class TextureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView premiumView;
        TextView nameView;
        ImageView imageView;

        TextureViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            nameView = itemView.findViewById(R.id.textViewMapName);
            imageView = itemView.findViewById(R.id.imageViewMapMcpe);
            premiumView = itemView.findViewById(R.id.textViewMapPremium);
        }

        @Override
        public void onClick(View v) {

            // The adapter position indexes the list this adapter holds, which is the list the
            // activity reads the tapped entry from.
            listener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {

            listener.onItemLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public void setListener(TextureAdapter.ItemClickListener itemClickListener) {
        TextureAdapter.listener = itemClickListener;
    }

    public interface ItemClickListener {

        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }
}
