/*
 * Fills a RecyclerView with one row per consignment piece, taking each row's label and details
 * from two parallel string lists at the same index. On the task detail screen, each row's checkbox
 * shows and edits that piece's status in the consignment's piece status list. Reverse consignments
 * use the picked-up flag and all others the delivered flag, and every toggle notifies the partial
 * delivery fragment. The lists and the consignment are shared by reference with the caller, so the
 * piece status list must stay index-aligned with piecesList.
 */
package com.garlafen.dtdc.riderapp.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.garlafen.dtdc.riderapp.R;
import com.garlafen.dtdc.riderapp.models.Consignment;
import com.garlafen.dtdc.riderapp.models.PieceObject;
import com.garlafen.dtdc.riderapp.ui.fragments.PartialDeliveryFragment;

import java.util.List;

public class TaskPiecesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the placeholder row; it only has to differ from the 0 that
     * super.getItemViewType returns for piece rows.
     */
    private static final int EMPTY_VIEW = 10;
    private Context context;
    private List<String> piecesList;
    private List<String> detailsList;
    private int selectedItemCount;
    private PartialDeliveryFragment partialDeliveryFragment;
    private Consignment consignment;
    /**
     * True only when the adapter serves the task detail screen; otherwise rows show text only and
     * the checkbox is left as inflated.
     */
    private boolean isFromTaskDetailScreen;
    
    /**
     * Stores references only; the lists and consignment are not copied, so later edits by the
     * caller show up on the next bind.
     */
    public TaskPiecesAdapter(Context context, List<String> piecesList, List<String> detailsList, Consignment consignment, boolean isFromTaskDetailScreen, PartialDeliveryFragment partialDeliveryFragment) {
        try {
            this.context = context;
            this.piecesList = piecesList;
            this.detailsList = detailsList;
            this.consignment = consignment;
            this.isFromTaskDetailScreen = isFromTaskDetailScreen;
            this.partialDeliveryFragment = partialDeliveryFragment;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            // Placeholder rows use the empty layout and return early; every other type falls
            // through to the piece row layout.
            if (viewType == EMPTY_VIEW) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_recycler_view, parent, false);
                return new EmptyViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pieces_row_item_layout, parent, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        
        return new TaskPiecesItemViewHolder(context, view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            try {
                if (holder.getItemViewType() == EMPTY_VIEW) {
                    ((EmptyViewHolder) holder).tvEmptyRecyclerViewTitle.setText(context.getString(R.string.no_data_available));
                } else {
                    final TaskPiecesItemViewHolder vh = (TaskPiecesItemViewHolder) (holder);
                    // detailsList and piecesList are read at the same position, so each must have
                    // at least getItemCount() entries.
                    vh.tvDetails.setText(detailsList.get(position));
                    vh.tvPieces.setText(piecesList.get(position));
                    if (isFromTaskDetailScreen) {
                        if (piecesList != null && piecesList.size() == 1) {
                            // A single piece is always part of the delivery/pickup, so no checkbox is shown
                            vh.cbItem.setVisibility(View.INVISIBLE);
                            // With one piece the status is set without user input: if the
                            // consignment type equals the reverse_type string, ignoring case, the
                            // piece is marked picked up, otherwise delivered.
                            if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(context.getString(R.string.reverse_type))) {
                                
                                consignment.getPiece_status_list().get(position).setPicked_up(true);
                            } else {
                                consignment.getPiece_status_list().get(position).setDelivered(true);
                            }
                        } else {
                            // With several pieces, tapping anywhere on the row toggles the
                            // checkbox, which runs the checked-change listener below.
                            vh.cbItem.setVisibility(View.VISIBLE);
                            vh.llParentItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    vh.cbItem.toggle();
                                }
                            });
                        }
                        
                        
                        // Holders are recycled: the previous row's listener is dropped before the
                        // checkbox takes this piece's status, so binding does not fire it; the new
                        // listener is attached after that setChecked call.
                        vh.cbItem.setOnCheckedChangeListener(null);
                        PieceObject piece = consignment.getPiece_status_list().get(position);
                        // Example: a reverse consignment whose piece at this position has
                        // picked_up true and delivered false shows checked; the same piece on a
                        // forward consignment shows unchecked.
                        vh.cbItem.setChecked(consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(context.getString(R.string.reverse_type)) ? piece.isPicked_up() : piece.isDelivered());
                        vh.cbItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Writes the new checked state back to the piece at the bound
                                // position, again choosing the picked-up or delivered flag by
                                // consignment type.
                                if (vh.cbItem.isChecked()) {
                                    if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(context.getString(R.string.reverse_type))) {
                                        consignment.getPiece_status_list().get(position).setPicked_up(true);
                                    } else {
                                        consignment.getPiece_status_list().get(position).setDelivered(true);
                                    }
                                } else {
                                    if (consignment.getConsignment_type() != null && consignment.getConsignment_type().equalsIgnoreCase(context.getString(R.string.reverse_type))) {
                                        consignment.getPiece_status_list().get(position).setPicked_up(false);
                                    } else {
                                        consignment.getPiece_status_list().get(position).setDelivered(false);
                                    }
                                }
                                // The fragment is told after every change, checked or unchecked,
                                // with a null argument.
                                partialDeliveryFragment.onItemCheckedEvent(null);
                            }
                        });
                    }
                    
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        int currentSize;
        // Equals piecesList.size(); with an empty list the adapter reports zero rows.
        currentSize = piecesList.size() > 0 ? piecesList.size() : 0;
        return currentSize;
    }
    
    @Override
    public int getItemViewType(int position) {
        try {
            // Only an empty piece list yields the placeholder type; the check reads the list size,
            // not the position.
            if (piecesList.size() == 0) {
                return EMPTY_VIEW;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        
        return super.getItemViewType(position);
    }
    
    /**
     * Holds the placeholder row's title, which binding fills with the no-data string.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty_recycler_view_title)
        TextView tvEmptyRecyclerViewTitle;
        
        public EmptyViewHolder(View view) {
            super(view);
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            
        }
    }
    
    /**
     * Holds a piece row's count, details, checkbox and parent layout, bound by Butter Knife from
     * the row view.
     */
    static class TaskPiecesItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_pieces_count)
        TextView tvPieces;
        
        @BindView(R.id.tv_details)
        TextView tvDetails;
        
        @BindView(R.id.cb_item)
        AppCompatCheckBox cbItem;
        
        @BindView(R.id.ll_parent_item)
        LinearLayout llParentItem;
        
        TaskPiecesItemViewHolder(Context context, View view) {
            super(view);
            try {
                ButterKnife.bind(this, view);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }
}
