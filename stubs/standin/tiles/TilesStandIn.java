// Tiles stand-in (loopback HTTP): GET any tile path with ?x=&y=&z= answers a plain generated 256x256 PNG, its colour
// worked out from x, y and zoom, with a darker edge so tile borders show.
package standin.tiles;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import standin.mapservices.Http;

public class TilesStandIn implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int x = Integer.parseInt(Http.param(exchange, "x"));
        int y = Integer.parseInt(Http.param(exchange, "y"));
        int z = Integer.parseInt(Http.param(exchange, "z"));
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Color color = Color.getHSBColor(((x * 31 + y * 17 + z * 7) % 64) / 64f, 0.25f, 0.95f);
        g.setColor(color);
        g.fillRect(0, 0, 256, 256);
        g.setColor(color.darker());
        g.drawRect(0, 0, 255, 255);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Http.send(exchange, 200, "image/png", png.toByteArray());
    }
}
