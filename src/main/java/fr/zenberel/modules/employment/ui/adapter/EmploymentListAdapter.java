/*
 * Binds each employment item to four text views and tells the owning fragment each time the last
 * adapter position is bound, so it can react to the end of the list. Row clicks go through the
 * parent adapter's fireOnClick with the row's current position. setFragment must be called before
 * the list can be bound to its end.
 */
package fr.zenberel.modules.employment.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import fr.zenberel.modules.common.list.ArrayListHeaderFooterRecyclerAdapter;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.model.EmploymentItem;
import fr.zenberel.modules.employment.ui.EmploymentListFragment;

public class EmploymentListAdapter extends ArrayListHeaderFooterRecyclerAdapter<EmploymentItem, EmploymentListAdapter.ViewHolder> {

  // Attributs ===================================================================================
  private EmploymentListFragment fragment;

  // Redéfinis ===================================================================================

  @Override
  public void onBindViewHolder(ViewHolder holder, EmploymentItem item, int position) {
    // The separator appears only when both a company and at least one contract type exist: company
    // "Alpha" with types ["A","B"] shows "Alpha | " then "A, B"; an empty company shows "" and the
    // types alone.
    final String company = StringUtils.stringOrEmpty(item.getCompany());
    final String companySeparator = !company.isEmpty() &&
            CollectionUtils.hasItems(item.getContractTypes()) ? " | " : "";
    holder.company.setText(String.format("%s%s", company, companySeparator));
    final String contractType = StringUtils.collectionToDelimitedString(item.getContractTypes(), ", ");
    holder.contractTypes.setText(contractType);
    holder.jobTitle.setText(StringUtils.stringOrEmpty(item.getTitle()));
    // City and age are joined only when both are present: city "Paris" with a date gives "Paris |
    // " plus the relative time; no city gives the time alone; a null date gives the city alone.
    String location = StringUtils.stringOrEmpty(item.getCity());
    if (item.getPublicationDate() != null) {
      location += location.length() > 0 ? " | " : "";
      location += DateUtils.formatTimeAgo(holder.cityAndDate.getContext(), item.getPublicationDate());
    }

    holder.cityAndDate.setText(location);
  }

  @Override
  public ViewHolder onCreateViewHolder(View view) {
    return new ViewHolder(view);
  }

  @Override
  protected int getItemLayoutId() {
    return R.layout.lp_employment_item;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    super.onBindViewHolder(viewHolder, position);

    // Runs on every bind of the final position, so reachLastItem can be called again if that row
    // is rebound, e.g. after scrolling away and back.
    if (position == getItemCount() - 1) {
      fragment.reachLastItem();
    }
  }

  public void setFragment(EmploymentListFragment fragment) {
    this.fragment = fragment;
  }
  // Gestion des vues ============================================================================

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView company;
    final TextView contractTypes;
    final TextView jobTitle;
    final TextView cityAndDate;

    ViewHolder(View itemView) {
      super(itemView);
      company = (TextView) itemView.findViewById(R.id.company);
      contractTypes = (TextView) itemView.findViewById(R.id.contractTypes);
      jobTitle = (TextView) itemView.findViewById(R.id.jobTitle);
      cityAndDate = (TextView) itemView.findViewById(R.id.cityAndDate);

      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition gives the row's current position; it is passed on as-is, even the
      // no-position value for a row being removed.
      fireOnClick(getAdapterPosition());
    }
  }
}
