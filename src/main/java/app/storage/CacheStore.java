package app.storage;

import app.nodes.DataNode;
import app.nodes.NodeKey;
import app.queries.CacheQuery;
import app.records.RecordMerge;
import app.records.RecordPath;
import app.snapshot.CacheSnapshot;

import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Storage operations on cached data: entries and links are keyed by CacheQuery, records by
 * RecordPath.
 */
public interface CacheStore {

    void updateCache(RecordPath post, DataNode comments, long now);

    <T> T runInTransaction(Callable<T> callable);

    void deleteOlderThan(long time);

    void insertEntry(CacheQuery entry);

    CacheSnapshot queryEntry(CacheQuery pk);

    void deleteEntry(CacheQuery key);

    void upsert(RecordPath post, DataNode comments);

    void replaceLinks(CacheQuery which, Set<NodeKey> cache, Set<NodeKey> dont);

    void updateLinks(CacheQuery entry, DataNode cached);

    void insertRecord(RecordPath post, RecordMerge comments);

    void insertRecordAt(RecordPath post, RecordMerge comments, long now);

    void deleteLinks(CacheQuery which, Set<NodeKey> links);

    void updateRecord(RecordPath post, RecordMerge comments);

    void clearEntry(CacheQuery pk);
}
