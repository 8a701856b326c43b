/*
 * Declares the single Room read of stored playlist packages, id and name only, in id order.
 */
package common.core.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.selmenix.data.model.SelmenixIPTVPackageModel;

import java.util.List;

@Dao
public interface PackageDao {
    @Query("SELECT id, name FROM selmenix_packages ORDER BY id")
    List<SelmenixIPTVPackageModel> getAll();
}
