package app.user.data;

import java.util.List;

/**
 * Access to the {@code user} table, one row per stored account.
 */
public interface AccountDao {

    AccountEntity getUserById(String userId);

    List<AccountEntity> getOwners();

    void insert(AccountEntity user);

    void update(AccountEntity user);
}
