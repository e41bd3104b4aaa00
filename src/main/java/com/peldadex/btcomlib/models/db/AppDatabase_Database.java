/*
 * DBFlow database definition. Its constructor registers a model adapter for each of five tables so
 * their models can be saved and queried, and the name and version come from AppDatabase.
 */
package com.peldadex.btcomlib.models.db;

import com.peldadex.btcomlib.models.bluetooth.products.bracelet.bean.BraDb_Table;
import com.peldadex.btcomlib.models.bluetooth.products.scale.bean.ScaleMeasureResult_Table;
import com.peldadex.btcomlib.models.db.products.bpm.BpmMeasureUploadData_Table;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserCurrentMeasureRecord_Table;
import com.peldadex.btcomlib.models.db.products.seneo.SeneoUserMeasureUploadData_Table;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The database AppDatabase names, with the adapters of its tables; FlowManager.init opens it.
 */
public final class AppDatabase_Database extends DatabaseDefinition {

  /**
   * Each adapter receives this definition. A model without an adapter registered here is unknown
   * to this database.
   */
  public AppDatabase_Database() {
    addModelAdapter(new ScaleMeasureResult_Table(this));
    addModelAdapter(new SeneoUserCurrentMeasureRecord_Table(this));
    addModelAdapter(new SeneoUserMeasureUploadData_Table(this));
    addModelAdapter(new BraDb_Table(this));
    addModelAdapter(new BpmMeasureUploadData_Table(this));
  }

  @Override
  public final String getDatabaseName() {
    return AppDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    // A higher AppDatabase.VERSION makes an installed database go through an upgrade when it is
    // next opened.
    return AppDatabase.VERSION;
  }
}
