/*
 * The start's model baker, standing in for Minecraft's: it bakes a model for each block state and
 * item whose blockstate or item model file a mod ships, from the model's elements (quads in the
 * block vertex layout: position, ABGR colour with red in the low byte, atlas UV, light, normal),
 * and prints quads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public final class Models {
    private Models() { }

    /** A plain baked model: its quads, none of them culled, and its render types. */
    public record Baked(List<BakedQuad> quads, ChunkRenderTypeSet renderTypes) implements BakedModel {
        @Override
        public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
            return side == null ? quads : List.of();
        }

        @Override
        public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
            return renderTypes;
        }
    }

    static Map<ModelResourceLocation, BakedModel> bake() {
        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        BuiltInRegistries.BLOCK.entries().forEach((id, block) -> {
            JsonObject blockstate = json(id.namespace(), "blockstates/" + id.path());
            if (blockstate == null) return;
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                // Only the variants object is read, taking the first matching key. Minecraft also
                // bakes multipart blockstates and applies a variant's x and y rotation, which this
                // stub leaves out.
                blockstate.getAsJsonObject("variants").entrySet().stream()
                        .filter(variant -> variant.getKey().isEmpty() || Arrays.stream(variant.getKey().split(","))
                                .allMatch(part -> ("," + state.variant() + ",").contains("," + part + ",")))
                        .findFirst().ifPresent(variant -> models.put(BlockModelShaper.stateToModelLocation(state),
                                model(variant.getValue().getAsJsonObject().get("model").getAsString())));
            }
        });
        BuiltInRegistries.ITEM.entries().forEach((id, item) -> {
            if (json(id.namespace(), "models/item/" + id.path()) != null) {
                models.put(new ModelResourceLocation(id, "inventory"), model(id.namespace() + ":item/" + id.path()));
            }
        });
        return models;
    }

    /**
     * The model's parent is not followed here, whereas Minecraft inherits elements and textures
     * from it. Each face here also needs an explicit uv, which Minecraft derives from the
     * element's bounds when it is absent. Cullface, element rotation and tintindex are ignored.
     */
    private static BakedModel model(String name) {
        ResourceLocation id = ResourceLocation.parse(name);
        JsonObject model = json(id.namespace(), "models/" + id.path());
        JsonObject textures = model.has("textures") ? model.getAsJsonObject("textures") : new JsonObject();
        List<BakedQuad> quads = new ArrayList<>();
        for (JsonElement element : model.has("elements") ? model.getAsJsonArray("elements") : new JsonArray()) {
            float[] from = floats(element.getAsJsonObject().getAsJsonArray("from"));
            float[] to = floats(element.getAsJsonObject().getAsJsonArray("to"));
            for (Map.Entry<String, JsonElement> face : element.getAsJsonObject().getAsJsonObject("faces").entrySet()) {
                Direction side = Direction.valueOf(face.getKey().toUpperCase(Locale.ROOT));
                float[] uv = floats(face.getValue().getAsJsonObject().getAsJsonArray("uv"));
                String texture = face.getValue().getAsJsonObject().get("texture").getAsString();
                while (texture.startsWith("#")) texture = textures.get(texture.substring(1)).getAsString();
                quads.add(quad(texture, corners(from, to, side), uv[0], uv[1], uv[2], uv[3], side));
            }
        }
        // The render type comes only from the model's own render_type, defaulting to solid, since
        // no parent is consulted.
        String renderType = model.has("render_type") ? ResourceLocation.parse(model.get("render_type").getAsString()).path() : "solid";
        return new Baked(quads, ChunkRenderTypeSet.of(new RenderType(renderType)));
    }

    /** The corners of an element's face in pixels; u runs along the face's first other axis, v down its second. */
    private static float[] corners(float[] from, float[] to, Direction side) {
        int axis = side.x != 0 ? 0 : side.y != 0 ? 1 : 2;
        int across = axis == 0 ? 2 : 0;
        int down = axis == 1 ? 2 : 1;
        float[] corners = new float[12];
        for (int vertex = 0; vertex < 4; vertex++) {
            corners[vertex * 3 + axis] = side.x + side.y + side.z > 0 ? to[axis] : from[axis];
            corners[vertex * 3 + across] = vertex < 2 ? from[across] : to[across];
            corners[vertex * 3 + down] = vertex == 0 || vertex == 3 ? to[down] : from[down];
        }
        return corners;
    }

    /** A quad facing north near the block's north face; position and UV are given in pixels. */
    public static BakedQuad panelQuad(String sprite, float x, float y, float width, float height, float u, float v) {
        float[] corners = {x, y + height, 1, x, y, 1, x + width, y, 1, x + width, y + height, 1};
        return quad(sprite, corners, u, v, u + width, v + height, Direction.NORTH);
    }

    /** Vertex 0 takes (u0, v0), vertex 1 (u0, v1), vertex 2 (u1, v1) and vertex 3 (u1, v0); every vertex is white. */
    private static BakedQuad quad(String spriteName, float[] corners, float u0, float v0, float u1, float v1, Direction side) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(ResourceLocation.parse(spriteName));
        float[][] uvs = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        int[] vertices = new int[32];
        for (int vertex = 0; vertex < 4; vertex++) {
            for (int axis = 0; axis < 3; axis++) vertices[vertex * 8 + axis] = Float.floatToRawIntBits(corners[vertex * 3 + axis] / 16F);
            vertices[vertex * 8 + 3] = 0xFFFFFFFF;
            vertices[vertex * 8 + 4] = Float.floatToRawIntBits(sprite.getU(uvs[vertex][0]));
            vertices[vertex * 8 + 5] = Float.floatToRawIntBits(sprite.getV(uvs[vertex][1]));
        }
        // The tint index is fixed at -1 and shading is always on. Minecraft takes these from the
        // face's tintindex and the element's shade flag instead.
        return new BakedQuad(vertices, -1, side, sprite, true, true);
    }

    /** One line a quad: its sprite, its UV box in the sprite's pixels and the colour of each vertex. */
    static void print(List<BakedQuad> quads) {
        for (BakedQuad quad : quads) {
            TextureAtlasSprite sprite = quad.getSprite();
            int[] vertices = quad.getVertices();
            float[] u = new float[4];
            float[] v = new float[4];
            StringBuilder colours = new StringBuilder();
            for (int vertex = 0; vertex < 4; vertex++) {
                u[vertex] = (Float.intBitsToFloat(vertices[vertex * 8 + 4]) - sprite.getU0()) / (sprite.getU1() - sprite.getU0()) * 16F;
                v[vertex] = (Float.intBitsToFloat(vertices[vertex * 8 + 5]) - sprite.getV0()) / (sprite.getV1() - sprite.getV0()) * 16F;
                colours.append(String.format(" %08x", vertices[vertex * 8 + 3]));
            }
            Arrays.sort(u);
            Arrays.sort(v);
            System.out.println(String.format(Locale.ROOT, "  %s u %.2f-%.2f v %.2f-%.2f abgr", sprite.contents().name(), u[0], u[3], v[0], v[3]) + colours);
        }
    }

    private static JsonObject json(String namespace, String path) {
        InputStream in = Models.class.getResourceAsStream("/assets/" + namespace + "/" + path + ".json");
        return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }
}
