/*
 * Loads all tiles from the tile table into one lazily created shared list and keeps their enabled
 * state, colour and order in step with a list of service DTOs. Lookups scan the list by name, and
 * getEnabledTiles returns only enabled tiles sorted by position.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.TileInfoDto;

import java.util.ArrayList;
import java.util.Collections;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TileRepository extends Repository<Tile> {
    private static final Logger logger = LoggerFactory.getLogger(TileRepository.class);
    private static TileRepository _Current;

    private TileRepository() {
        super();
        logger.debug("loading Tile Repository");
        _List = new ArrayList<Tile>();
        DataContext.getCurrent().open();
        Cursor reader = DataContext.getCurrent().select(true, getTableName(), new Tile().getColumnNames());
        if (reader != null) {
            while (reader.moveToNext()) {
                _List.add(new Tile(reader));
            }
            reader.close();
        }
        DataContext.getCurrent().shut();
    }

    public static TileRepository getCurrent() {
        if (_Current == null)
            _Current = new TileRepository();
        return _Current;
    }

    public static synchronized void cleanCurrent() {
        _Current = null;
    }

    @Override
    public String getTableName() {
        return "tile";
    }

    @Override
    public Tile get(String Name) {
        logger.debug("get tile, service name:'{}'", Name);
        Tile value = null;
        // Returns the first tile whose name equals Name, or null.
        for (Tile tile : _List)
            if (tile.getName().equals(Name)) {
                value = tile;
                break;
            }
        return value;
    }

    public ArrayList<Tile> getEnabledTiles() {
        ArrayList<Tile> enableTiles = new ArrayList<>();
        for (Tile tile : _List) {
            if (tile.isEnabled())
                enableTiles.add(tile);
        }
        // Sorts with Tile.compareTo, so by ascending position.
        Collections.sort(enableTiles);
        logger.debug("enabled tiles are: '{}'", enableTiles);
        return enableTiles;
    }


    @Override
    public void clean() {
        // Dropping the shared instance after the base clean means the next getCurrent reloads from
        // the database.
        super.clean();
        _Current = null;
    }

    public void updateWithDto(TileInfoDto[] tileInfoDtos) {
        if (tileInfoDtos != null) {
            int i = 0;
            logger.debug("reset tile repository.");
            // First every tile goes back to its default colour, is disabled and is saved, so tiles
            // the DTOs do not name stay off.
            for (Tile tile : _List) {
                tile.setBackgroundColorCode();
                tile.setEnabled(false);
                tile.saveChanges();
            }
            logger.debug("apply changes according to message bank");
            for (TileInfoDto response : tileInfoDtos) {
                Tile tile = this.get(response.getServiceName());
                if (tile != null) {
                    // A colour code of 0 keeps the default colour just restored.
                    if (response.getColorCode() != 0) {
                        tile.setBackgroundColorCode(response.getColorCode());
                    }
                    tile.setEnabled(true);
                    // Positions follow DTO order and count only matched tiles: for A, an unknown
                    // name, then B, A gets 0 and B gets 1; a repeated name takes the later index.
                    tile.setPosition(i++);
                    tile.saveChanges();
                } else {
                    logger.warn("The responding tile for service '{}' doesn't exist", response.getServiceName());
                }
            }
            // Marks the repository changed once all tiles are saved.
            this.setChanged();
        } else {
            logger.debug("tileInfoDto is null");
        }
    }
}
