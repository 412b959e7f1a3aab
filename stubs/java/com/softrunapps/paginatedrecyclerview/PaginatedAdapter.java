// Stand-in for PaginatedRecyclerView's PaginatedAdapter (com.github.softrunapps:Paginated-RecyclerView), which is not served.
// A RecyclerView adapter that takes its items a page at a time: when the list is scrolled to its
// end it asks for the next page, and once a page comes back short it reports the end.
package com.softrunapps.paginatedrecyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedAdapter<ITEM, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnPaginationListener {
        void onCurrentPage(int page);

        void onNextPage(int page);

        void onFinish();
    }

    private static final int START_PAGE = 1;
    private static final int PAGE_SIZE = 10;

    private final List<ITEM> items = new ArrayList<>();
    private int currentPage = START_PAGE - 1;
    private boolean loading;
    private boolean finished;
    private OnPaginationListener onPaginationListener;

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (loading || finished || currentPage < START_PAGE) {
                    return;
                }
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (lm instanceof LinearLayoutManager
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getItemCount() - 1) {
                    loading = true;
                    if (onPaginationListener != null) {
                        onPaginationListener.onNextPage(currentPage + 1);
                    }
                }
            }
        });
    }

    public void setOnPaginationListener(OnPaginationListener listener) {
        this.onPaginationListener = listener;
    }

    public int getStartPage() {
        return START_PAGE;
    }

    /** Adds one page of items; a page shorter than the page size is the last one. */
    public void submitItems(List<ITEM> page) {
        items.addAll(page);
        currentPage++;
        loading = false;
        notifyDataSetChanged();
        if (onPaginationListener != null) {
            onPaginationListener.onCurrentPage(currentPage);
        }
        if (page.size() < PAGE_SIZE) {
            finished = true;
            if (onPaginationListener != null) {
                onPaginationListener.onFinish();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
