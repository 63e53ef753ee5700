package dlux.com.evos.view.impl;

import android.widget.AdapterView;
import android.widget.TextView;

import dlux.com.evos.R;
import dlux.com.evos.network.impl.SocketWriter;
import dlux.com.evos.network.tx.models.builders.TStandInSectorModelBuilder;
import dlux.com.evos.view.AbstractSectorMonitoringActivity;

public class StandInSectorSearchMenuActivity
  extends AbstractSectorMonitoringActivity {

  // ===========================================================
  // Methods for/from SuperClass/Interface
  // ===========================================================
  @Override
  public int getTitleStringID() {
    return R.string.title_stand_in_search_menu;
  }

  @Override
  public AdapterView.OnItemClickListener getOnItemClickListener() {
    return (parent, view, position, id) -> {
      // The sector is taken from the text of the row's first column, so the request carries
      // exactly what that cell shows.
      TextView field = (TextView) view.findViewById(R.id.first_column);
      String sectorStr = field.getText().toString();
      SocketWriter.addRequest(TStandInSectorModelBuilder.build(sectorStr));
      finish();
    };
  }
}
