/*
 * Tests OrderManager, the shared store of payment orders: adding a batch, querying with a map of
 * column names to values, updating one order's state or several of its columns, and deleting by id
 * or by state. Query and update keys are column names (role_id, order_state, order_id, g_orderId),
 * while the Order fields that carry them are named orderId, role_id, state and so on. Every order
 * id starts with the test's random role, so the row counts are not affected by rows left from
 * other runs or other tests.
 */
package com.fenbetra.mbzj;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {
    // each test keeps its orders under a role of its own, as the database outlives the tests
    private final String role = UUID.randomUUID().toString();

    /**
     * Sets only the id, role and state, so every other Order field keeps its default.
     */
    private static Order order(String orderId, String roleId, int state) {
        Order order = new Order();
        order.orderId = orderId;
        order.role_id = roleId;
        order.state = state;
        return order;
    }

    /**
     * Pairs alternating key and value arguments, for example where("role_id", r, "order_state", 1)
     * gives {role_id=r, order_state=1}; an odd count throws at keysAndValues[i + 1], and a key
     * that is not a String throws ClassCastException.
     */
    private static Map<String, Object> where(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void ordersAreKeptUpdatedAndDeleted() {
        OrderManager manager = OrderManager.getInstance();
        manager.addOrder(Arrays.asList(order(role + "a", role, OrderState.orderStateNone),
                order(role + "b", role, OrderState.orderStatePayed)));
        // Both orders share the role, so the role alone matches 2; adding order_state narrows this
        // to the payed order b.
        assertEquals(2, manager.query(where("role_id", role)).size());
        List<Order> payed = manager.query(where("role_id", role, "order_state", OrderState.orderStatePayed));
        assertEquals(1, payed.size());
        assertEquals(role + "b", payed.get(0).orderId);

        // Order a is now payed as well, so the same payed query matches 2.
        manager.updateOrderState(role + "a", OrderState.orderStatePayed);
        assertEquals(2, manager.query(where("role_id", role, "order_state", OrderState.orderStatePayed)).size());
        // The column names land in differently named fields: g_orderId and token keep their names,
        // but order_state is read back as state.
        manager.updateOrder(role + "a", where("g_orderId", "g1", "token", "t1", "order_state", OrderState.orderStateGained));
        Order updated = manager.query(where("order_id", role + "a")).get(0);
        assertEquals("g1", updated.g_orderId);
        assertEquals("t1", updated.token);
        assertEquals(OrderState.orderStateGained, updated.state);

        manager.delOrder(role + "a");
        // The remaining row is read through a new instance, and only order b is left.
        manager.desdroyInstance();
        List<Order> kept = OrderManager.getInstance().query(where("role_id", role));
        assertEquals(1, kept.size());
        assertEquals(role + "b", kept.get(0).orderId);
    }

    @Test
    public void aRepeatedOrderIdKeepsTheFirstOrder() {
        OrderManager manager = OrderManager.getInstance();
        // Two orders in one batch share an id.
        manager.addOrder(Arrays.asList(order(role, role, OrderState.orderStateNone),
                order(role, role, OrderState.orderStatePayed)));
        List<Order> orders = manager.query(where("order_id", role));
        assertEquals(1, orders.size());
        // The state is None, so the second order with that id did not replace the first.
        assertEquals(OrderState.orderStateNone, orders.get(0).state);
    }

    @Test
    public void deleteByStateForOneRoleOrForAll() {
        String other = UUID.randomUUID().toString();
        OrderManager manager = OrderManager.getInstance();
        manager.addOrder(Arrays.asList(order(role + "a", role, OrderState.orderStatePayFail),
                order(role + "b", role, OrderState.orderStatePayed),
                order(other + "a", other, OrderState.orderStatePayFail)));
        // This delete is limited to the role, so the other role's PayFail order survives and this
        // role's payed order stays.
        manager.delOrdersByState(role, OrderState.orderStatePayFail);
        assertEquals(1, manager.query(where("role_id", role)).size());
        assertEquals(1, manager.query(where("role_id", other)).size());
        // Without a role it deletes PayFail orders of every role, and the payed order b is still
        // the only one left.
        manager.delOrdersByState(OrderState.orderStatePayFail);
        assertEquals(0, manager.query(where("role_id", other)).size());
        assertEquals(1, manager.query(where("role_id", role)).size());
    }
}
