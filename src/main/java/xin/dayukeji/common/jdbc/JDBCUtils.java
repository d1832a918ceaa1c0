/*
 * Runs raw SQL through the injected DataSource and maps rows onto beans by calling public setters
 * whose names match column labels, or reads a single count. Each call opens and closes its own
 * connection, statement and result set.
 */
package xin.dayukeji.common.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JDBCUtils<T> {

    @Autowired
    private DataSource dataSource;
    public List<T> queryList(String sql, Class<T> tClass)
            throws SQLException,
            InvocationTargetException,
            IllegalAccessException,
            InstantiationException {
        try (Connection conn = dataSource.getConnection();
             PreparedStatement statement = conn.prepareStatement(sql);
             ResultSet resultSet = statement.executeQuery()) {
            ResultSetMetaData meta = resultSet.getMetaData();
            // The public methods are fetched once and reused for every row and column.
            Method[] methods = tClass.getMethods();
            List<T> list = new ArrayList<>();
            while (resultSet.next()) {
                // Requires a public no-argument constructor in tClass.
                T t = tClass.newInstance();
                for (int i = 0; i < meta.getColumnCount(); i++) {
                    String columnLabel = meta.getColumnLabel(i + 1);
                    // 按列名匹配对应的setter（忽略大小写）
                    for (int j = 0; j < methods.length; j++) {

                        // Matching ignores case but not underscores: a column user_name matches
                        // setUser_name, not setUserName; unmatched columns are skipped, and the
                        // first matching method wins.
                        if (("set" + columnLabel).toLowerCase().equals(methods[j].getName().toLowerCase())) {
                            // The value is passed as the driver returns it, so the setter's
                            // parameter type must accept that object.
                            methods[j].invoke(t, resultSet.getObject(columnLabel));
                            break;
                        }

                    }
                }
                list.add(t);
            }
            return list;
        }
    }

    public int queryCount(String sql) throws SQLException {
        try (Connection conn = dataSource.getConnection();
             PreparedStatement statement = conn.prepareStatement(sql);
             ResultSet resultSet = statement.executeQuery()) {
            int count = 0;
            // Keeps the first column of the last row, and returns 0 when the query yields no rows.
            while (resultSet.next()) {
                count = resultSet.getInt(1);
            }
            return count;
        }
    }
}
